/*
 * A login dialog whose whole layout is built in code: a header, a username field prefilled from
 * SharedPreferences, a fixed non-editable password field and a row of four buttons. Each button
 * runs its optional listener and then dismisses, except Success, which first requires a non-empty
 * trimmed username and stores it for the next time. Handlers read the listener fields at click
 * time, so the setters can be called before or after show. All sizes are given in dp and converted
 * by dp2Px.
 */
package com.prirarel.channel.sample.view;

import static android.view.ViewGroup.LayoutParams.FILL_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class SimpleLoginDialog extends Dialog {

    private EditText edtUsername;
    private Button btnFail;
    private Button btnSuccess;
    private Button btnCancelNotify;
    private Button btnCancelNotNotify;
    /**
     * Used to build every view and to open the SharedPreferences file.
     */
    private Context context;

    private View.OnClickListener failListener;
    private View.OnClickListener successListener;
    /**
     * Each listener may stay null, in which case its button only dismisses.
     */
    private View.OnClickListener cancelListener;

    /**
     * requestWindowFeature must come before content is set. The constructor runs before onCreate
     * and setContentView, so that order holds. The white window background is later replaced in
     * initUI.
     */
    public SimpleLoginDialog(Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after the first onCreate. Before show, edtUsername is null and
        // getUserName returns "".
        initUI();
    }

    @SuppressLint("SetTextI18n")
    private void initUI() {

        LinearLayout layoutContent = new LinearLayout(context);
        layoutContent.setOrientation(LinearLayout.VERTICAL);
        // WRAP_CONTENT and FILL_PARENT are negative constants, and dp2Px passes values of zero or
        // less through unchanged, so they keep their meaning.
        layoutContent.setLayoutParams(generateLayoutParams(WRAP_CONTENT, FILL_PARENT));
        int padding = dp2Px(8);
        layoutContent.setPadding(padding, padding, padding, padding);


        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#ffffff"));
        // The radius is in raw pixels; it is not passed through dp2Px.
        gradientDrawable.setCornerRadius(10);//设置4个角的弧度

        layoutContent.setBackground(gradientDrawable);

        TextView txtHead = new TextView(context);
        txtHead.setLayoutParams(generateLayoutParams(FILL_PARENT, 36));
        txtHead.setGravity(Gravity.CENTER);
        txtHead.setText("母包登录    V1.0.0");
        txtHead.setTextColor(Color.parseColor("#303030"));
        txtHead.setTextSize(16f);
        txtHead.getPaint().setFakeBoldText(true);
        layoutContent.addView(txtHead);

        ImageView divider = new ImageView(context);
        divider.setLayoutParams(generateLayoutParams(FILL_PARENT, 1));
        divider.setBackgroundColor(Color.parseColor("#F0F0F0"));
        layoutContent.addView(divider);


        edtUsername = new EditText(context);
        LinearLayout.LayoutParams paramsUsername = generateLayoutParams(FILL_PARENT, 28);
        paramsUsername.setMargins(0, padding, 0, 0);
        edtUsername.setLayoutParams(paramsUsername);
        edtUsername.setHint("账号");
        edtUsername.setHintTextColor(Color.parseColor("#757575"));
        edtUsername.setInputType(InputType.TYPE_CLASS_TEXT);
        edtUsername.setPadding(dp2Px(10), 0, dp2Px(10), 0);
        edtUsername.setSingleLine(true);
        edtUsername.setTextColor(Color.parseColor("#2B2B2B"));
        edtUsername.setTextSize(16);
        // Shows the last successfully used username, or an empty field on first use.
        edtUsername.setText(getLastUserName());
        layoutContent.addView(edtUsername);

        /*创建密码*/
        EditText edtPassword = new EditText(context);
        LinearLayout.LayoutParams paramsPassword = generateLayoutParams(FILL_PARENT, 28);
        // The bottom margin of two paddings separates the fields from the button row.
        paramsPassword.setMargins(0, padding, 0, padding * 2);
        edtPassword.setLayoutParams(paramsPassword);
        edtPassword.setText("默认密码");
        edtPassword.setPadding(dp2Px(10), dp2Px(5), dp2Px(10), dp2Px(5));
        edtPassword.setSingleLine(true);
        edtPassword.setTextColor(Color.parseColor("#BDC7D8"));
        edtPassword.setTextSize(16);
        edtPassword.setFocusable(false);

        layoutContent.addView(edtPassword);


        btnFail = new Button(context);
        LinearLayout.LayoutParams paramsFail = generateLayoutParams(WRAP_CONTENT, 28);
        // Every button has weight 1, so the remaining row width is split equally among the four.
        paramsFail.weight = 1;
        btnFail.setLayoutParams(paramsFail);

        btnFail.setPadding(0, 0, 0, 0);
        btnFail.setText("失败");
        btnFail.setTextColor(Color.parseColor("#636363"));
        btnFail.setTextSize(12);
        btnFail.setBackgroundColor(Color.parseColor("#969696"));


        btnFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener runs before dismiss, so it can still read dialog state such as
                // getUserName.
                if (null != failListener) {
                    failListener.onClick(view);
                }
                dismiss();

            }
        });

        btnSuccess = new Button(context);
        LinearLayout.LayoutParams paramsSuccess = generateLayoutParams(WRAP_CONTENT, 28);
        paramsSuccess.weight = 1;
        paramsSuccess.setMargins(padding / 2, 0, 0, 0);
        btnSuccess.setLayoutParams(paramsSuccess);

        btnSuccess.setText("成功");
        btnSuccess.setPadding(0, 0, 0, 0);
        btnSuccess.setTextColor(Color.parseColor("#FFFFFF"));
        btnSuccess.setTextSize(12);
        btnSuccess.setBackgroundColor(Color.parseColor("#0d9be1"));

        btnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = getUserName();
                // An empty or whitespace-only name shows a toast and leaves the dialog open. The
                // listener is not called and nothing is saved.
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(context, "账号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Order is listener, then save, then dismiss. Only this path updates the
                    // stored username.
                    if (null != successListener) {
                        successListener.onClick(v);
                    }
                    saveLastUserName(username);
                    dismiss();
                }
            }
        });


        btnCancelNotify = new Button(context);
        LinearLayout.LayoutParams paramsCancel = generateLayoutParams(WRAP_CONTENT, 28);
        paramsCancel.weight = 1;
        paramsCancel.setMargins(padding / 2, 0, 0, 0);
        btnCancelNotify.setLayoutParams(paramsCancel);


        btnCancelNotify.setText("取消有通知");
        btnCancelNotify.setPadding(0, 0, 0, 0);
        btnCancelNotify.setTextColor(Color.parseColor("#636363"));
        btnCancelNotify.setTextSize(12);
        btnCancelNotify.setBackgroundColor(Color.parseColor("#969696"));


        btnCancelNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cancel listener is reached only through this button.
                if (null != cancelListener) {
                    cancelListener.onClick(view);
                }
                dismiss();

            }
        });


        btnCancelNotNotify = new Button(context);
        LinearLayout.LayoutParams paramsCancelNotNotify = generateLayoutParams(WRAP_CONTENT, 28);
        paramsCancelNotNotify.weight = 1;
        paramsCancelNotNotify.setMargins(padding / 2, 0, 0, 0);
        btnCancelNotNotify.setLayoutParams(paramsCancelNotNotify);

        btnCancelNotNotify.setText("取消无通知");
        btnCancelNotNotify.setPadding(0, 0, 0, 0);
        btnCancelNotNotify.setTextColor(Color.parseColor("#636363"));
        btnCancelNotNotify.setTextSize(12);
        btnCancelNotNotify.setBackgroundColor(Color.parseColor("#969696"));


        btnCancelNotNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes without any callback.
                dismiss();

            }
        });


        LinearLayout layoutButtons = new LinearLayout(context);
        layoutButtons.setLayoutParams(generateLayoutParams(FILL_PARENT, FILL_PARENT));
        layoutButtons.setOrientation(LinearLayout.HORIZONTAL);

        layoutButtons.addView(btnFail);
        layoutButtons.addView(btnSuccess);
        layoutButtons.addView(btnCancelNotify);
        layoutButtons.addView(btnCancelNotNotify);

        layoutContent.addView(layoutButtons);


        setContentView(layoutContent);


        // A transparent window lets the rounded white GradientDrawable show its corners, replacing
        // the white set in the constructor.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Fixed width of 240 dp, e.g. 480 px at density 2.0.
        params.width = dp2Px(240);
        getWindow().setAttributes(params);
    }

    /**
     * Both arguments are dp, or negative LayoutParams constants.
     */
    private LinearLayout.LayoutParams generateLayoutParams(int width, int height) {
        return new LinearLayout.LayoutParams(dp2Px(width), dp2Px(height));
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel. Example: 8 dp at density 1.5 gives
     * 12 + 0.5 = 12.5, which truncates to 12.
     */
    private int dp2Px(float dpValue) {
        if (dpValue <= 0) {
            return (int) dpValue;
        } else {
            return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }

    public void setOnFailListener(View.OnClickListener listener) {
        failListener = listener;
    }

    public void setOnSuccessListener(View.OnClickListener listener) {
        successListener = listener;
    }

    /**
     * Overloads Dialog.setOnCancelListener with a View.OnClickListener parameter, so it does not
     * affect back-key cancellation.
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    public String getUserName() {
        if (edtUsername != null) {
            // Trimmed, so " bob " is returned and saved as "bob".
            return edtUsername.getText().toString().trim();
        }
        return "";
    }

    /**
     * 获取上次登录成功的用户名
     *
     * @return 用户名
     */
    private String getLastUserName() {
        // Same file and key as saveLastUserName. Defaults to "" when nothing has been saved.
        SharedPreferences sp = context.getSharedPreferences("simple_sdk", Context.MODE_PRIVATE);
        return sp.getString("simple_last_user", "");
    }

    /**
     * 缓存登录成功的用户名
     *
     * @param username 要缓存的用户名
     */
    private void saveLastUserName(String username) {
        SharedPreferences.Editor editor = context.getSharedPreferences("simple_sdk", Context.MODE_PRIVATE).edit();
        editor.putString("simple_last_user", username);
        // commit writes synchronously and runs on the click handler's thread.
        editor.commit();
    }
}
