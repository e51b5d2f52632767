// Stand-in for the framework's payment adapter interface, through which the host pays.
package com.dordalor.apiadapter;

import android.app.Activity;

import com.dordalor.entity.GameRoleInfo;
import com.dordalor.entity.OrderInfo;

public interface IPayAdapter {
    String getPayParams();

    void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo);

    void pay(Activity activity, String orderID, String channelOrderID, OrderInfo orderInfo, GameRoleInfo roleInfo);
}
