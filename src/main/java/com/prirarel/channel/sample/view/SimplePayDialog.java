/*
 * A pay dialog that shows a title and a parameter text fixed at construction, above a row of four
 * buttons. The fail, success and notifying cancel buttons each call their optional listener and
 * then dismiss. The fourth button only dismisses. Unlike the login dialog, there is no input, no
 * validation and no persistence, and Success always reports. The layout is built in code in
 * onCreate with dp sizes converted by dp2Px.
 */
package com.prirarel.channel.sample.view;

import static android.view.ViewGroup.LayoutParams.FILL_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimplePayDialog extends Dialog {

    private String title;
    private String payParams;

    private Button btnFail;
    private Button btnSuccess;
    private Button btnCancelNotify;
    private Button btnCancelNotNotify;
    private Context context;

    private View.OnClickListener failListener;
    private View.OnClickListener successListener;
    private View.OnClickListener cancelListener;

    /**
     * requestWindowFeature must come before setContentView, which happens later in onCreate. title
     * and payParams have no setters, so different text needs a new dialog.
     */
    public SimplePayDialog(Context context, String title, String payParams) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));


        this.context = context;
        this.title = title;
        this.payParams = payParams;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @SuppressLint("SetTextI18n")
    private void initUI() {

        LinearLayout layoutContent = new LinearLayout(context);
        layoutContent.setOrientation(LinearLayout.VERTICAL);
        // Negative LayoutParams constants pass through dp2Px unchanged.
        layoutContent.setLayoutParams(generateLayoutParams(WRAP_CONTENT, FILL_PARENT));
        int padding = dp2Px(8);
        layoutContent.setPadding(padding, padding, padding, padding);

        TextView txtHead = new TextView(context);
        txtHead.setLayoutParams(generateLayoutParams(FILL_PARENT, 36));
        txtHead.setGravity(Gravity.CENTER);
        txtHead.setText(title);
        txtHead.setTextColor(Color.parseColor("#303030"));
        txtHead.setTextSize(14f);
        txtHead.getPaint().setFakeBoldText(true);
        layoutContent.addView(txtHead);

        ImageView divider = new ImageView(context);
        divider.setLayoutParams(generateLayoutParams(FILL_PARENT, 1));
        divider.setBackgroundColor(Color.parseColor("#F0F0F0"));
        layoutContent.addView(divider);


        // No layout params are set here, so the text view gets the vertical LinearLayout's
        // defaults.
        TextView txtPayParams = new TextView(context);
        txtPayParams.setText(payParams);
        txtPayParams.setTextColor(Color.parseColor("#757575"));
        txtPayParams.setTextSize(12f);
        layoutContent.addView(txtPayParams);


        btnFail = new Button(context);
        LinearLayout.LayoutParams paramsFail = generateLayoutParams(WRAP_CONTENT, 28);
        paramsFail.weight = 1;
        // Half a padding to the right of Fail plus half to the left of Success leaves a gap of one
        // padding between them.
        paramsFail.setMargins(0, 0, padding / 2, 0);
        btnFail.setLayoutParams(paramsFail);

        btnFail.setPadding(0, 0, 0, 0);
        btnFail.setText("失败");
        btnFail.setTextColor(Color.parseColor("#636363"));
        btnFail.setTextSize(12);
        btnFail.setBackgroundColor(Color.parseColor("#969696"));


        btnFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A null listener just skips to dismiss.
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
            public void onClick(View view) {

                // Success is never validated: the listener is called and the dialog dismissed on
                // every click.
                if (null != successListener) {
                    successListener.onClick(view);
                }
                dismiss();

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

                // Reached only through this button; back-key cancellation does not call it.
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


        // The window keeps the white background from the constructor and no fixed width is set,
        // unlike the login dialog.
        setContentView(layoutContent);
    }

    private LinearLayout.LayoutParams generateLayoutParams(int width, int height) {
        return new LinearLayout.LayoutParams(dp2Px(width), dp2Px(height));
    }

    /**
     * Adds 0.5 before truncating to round. Example: 28 dp at density 2.0 gives 56.5, which
     * truncates to 56. Values of zero or less are returned as they are.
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
}
