/*
 * Static helpers for the sample: showing a long toast, and formatting user, role and order beans
 * into "key=value" lines joined by "\n" with no trailing newline. Every formatter returns "" for
 * null input, so results can be appended without checks. The three public flags are shared mutable
 * state that nothing in this file reads or writes.
 */
package com.prirarel.channel.sample.utils;

import android.app.Activity;
import android.widget.Toast;

import com.prirarel.bean.OrderInfo;
import com.prirarel.bean.RoleInfo;
import com.prirarel.bean.UserInfo;
import com.prirarel.utils.Utils;

/**
 * 公用辅助类
 */
public class SampleUtils {

    /**
     * Public static Boolean fields start false and can be changed by any code in the process.
     */
    public static Boolean sIsCallEnterGame = false;    //是否调用进入游戏接口
    public static Boolean sIsCallCreateRole = false;    //是否调用创建角色接口
    public static Boolean sIsCallRoleLevelup = false; //是否调用角色升级接口


    /**
     * 弹出提示
     *
     * @param msg 提示文本
     */
    public static void showTip(final Activity activity, final String msg) {
        // The toast is created inside a Runnable handed to Utils.runOnMainThread, so it is not
        // built on the caller's thread directly.
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * 格式化 {@link UserInfo}
     *
     * @param userInfo {@link UserInfo}
     * @return String
     */
    public static String getUserInfoContent(UserInfo userInfo) {
        // Null yields "" rather than a string of "null" fields.
        if (userInfo == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Example output: "uid=1\nusername=a\ntoken=t". A null getter value is appended by
        // StringBuilder as the text "null".
        builder.append("uid=").append(userInfo.getUid()).append("\n")
                .append("username=").append(userInfo.getUsername()).append("\n")
                .append("token=").append(userInfo.getToken());
        return builder.toString();
    }

    /**
     * 格式化 {@link RoleInfo}
     *
     * @param roleInfo {@link RoleInfo}
     * @return String
     */
    public static String getSubmitRoleInfo(RoleInfo roleInfo) {
        if (roleInfo == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Seventeen fields in a fixed order, each followed by "\n" except the last. friendList is
        // appended through its string form.
        builder.append("roleId=").append(roleInfo.getRoleId()).append("\n")
                .append("roleName=").append(roleInfo.getRoleName()).append("\n")
                .append("serverId=").append(roleInfo.getServerId()).append("\n")
                .append("serverName=").append(roleInfo.getServerName()).append("\n")
                .append("roleLevel=").append(roleInfo.getRoleLevel()).append("\n")
                .append("vipLevel=").append(roleInfo.getVipLevel()).append("\n")
                .append("roleBalance=").append(roleInfo.getRoleBalance()).append("\n")
                .append("partyName=").append(roleInfo.getPartyName()).append("\n")
                .append("roleCreateTime=").append(roleInfo.getRoleCreateTime()).append("\n")
                .append("partyId=").append(roleInfo.getPartyId()).append("\n")
                .append("roleGender=").append(roleInfo.getRoleGender()).append("\n")
                .append("rolePower=").append(roleInfo.getRolePower()).append("\n")
                .append("partyRoleId=").append(roleInfo.getPartyRoleId()).append("\n")
                .append("partyRoleName=").append(roleInfo.getPartyRoleName()).append("\n")
                .append("professionId=").append(roleInfo.getProfessionId()).append("\n")
                .append("profession=").append(roleInfo.getProfession()).append("\n")
                .append("friendList=").append(roleInfo.getFriendList());
        return builder.toString();
    }

    /**
     * 格式化 {@link RoleInfo}
     *
     * @param roleInfo {@link RoleInfo}
     * @return String
     */
    public static String getPayRoleInfo(RoleInfo roleInfo) {
        // Same null rule as getSubmitRoleInfo.
        if (roleInfo == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // The first eight fields of getSubmitRoleInfo in the same order, ending at partyName with
        // no trailing newline.
        builder.append("roleId=").append(roleInfo.getRoleId()).append("\n")
                .append("roleName=").append(roleInfo.getRoleName()).append("\n")
                .append("serverId=").append(roleInfo.getServerId()).append("\n")
                .append("serverName=").append(roleInfo.getServerName()).append("\n")
                .append("roleLevel=").append(roleInfo.getRoleLevel()).append("\n")
                .append("vipLevel=").append(roleInfo.getVipLevel()).append("\n")
                .append("roleBalance=").append(roleInfo.getRoleBalance()).append("\n")
                .append("partyName=").append(roleInfo.getPartyName());
        return builder.toString();
    }

    /**
     * 格式化 {@link OrderInfo}
     *
     * @param orderInfo {@link OrderInfo}
     * @return String
     */
    public static String getOrderInfoContent(OrderInfo orderInfo) {
        if (orderInfo == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Three order fields. extraParams is last and has no trailing newline.
        builder.append("cpOrderId=").append(orderInfo.getCpOrderId()).append("\n")
                .append("goodsId=").append(orderInfo.getGoodsId()).append("\n")
                .append("extraParams=").append(orderInfo.getExtraParams());
        return builder.toString();
    }


}
