/*
 * Bridges the game's platform layer to the YSDK payment API. pay copies an OrderInfo into a
 * PayItem and picks an app key from AppConfig. It then starts YSDKApi.buyGoods with a listener
 * that turns each PayRet into a success, cancel or failure call on the Platform pay notifier,
 * keyed by the same orderID. addChannelUid separately adds the current user's UID to a
 * caller-supplied map under "channelUid".
 */
package com.dordalor.apiadapter.tencent;

import android.app.Activity;
import android.util.Base64;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.dordalor.Platform;
import com.dordalor.entity.GameRoleInfo;
import com.dordalor.entity.OrderInfo;
import com.dordalor.utility.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class LtsdkQuickInject {
    /**
     * Calls both static methods with an empty map and empty or null arguments.
     */
    public void test(){
        LtsdkQuickInject.addChannelUid(new HashMap<String,String>());
        LtsdkQuickInject.pay(null,"","",new OrderInfo(),new GameRoleInfo());
    }

    /**
     * Mutates the caller's map in place and returns nothing. Any exception while reading the user
     * info, including a null result from getUserInfo, is caught and printed, and the map is left
     * without a "channelUid" entry.
     */
    public static void addChannelUid(Map<String, String> mapData){
        try{
            mapData.put("channelUid", UserAdapter.getInstance().getUserInfo(null).getUID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns as soon as buyGoods is issued; the outcome arrives later through the listener.
     * orderID is final because the anonymous listener captures it to tag every notifier call.
     */
    public static void pay(final Activity activity, final String orderID, String channelOrderId, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        // Decodes the embedded Base64 text with Base64.DEFAULT into the byte array passed as the
        // icon argument of buyGoods.
        byte[] icon = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAMAAABg3Am1AAADJmlUWHRYTUw6Y29tLmFkb2JlLnhtcAAAAAAAPD94cGFja2V0IGJlZ2luPSLvu78iIGlkPSJXNU0wTXBDZWhpSHpyZVN6TlRjemtjOWQiPz4gPHg6eG1wbWV0YSB4bWxuczp4PSJhZG9iZTpuczptZXRhLyIgeDp4bXB0az0iQWRvYmUgWE1QIENvcmUgNS41LWMwMjEgNzkuMTU1NzcyLCAyMDE0LzAxLzEzLTE5OjQ0OjAwICAgICAgICAiPiA8cmRmOlJERiB4bWxuczpyZGY9Imh0dHA6Ly93d3cudzMub3JnLzE5OTkvMDIvMjItcmRmLXN5bnRheC1ucyMiPiA8cmRmOkRlc2NyaXB0aW9uIHJkZjphYm91dD0iIiB4bWxuczp4bXA9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC8iIHhtbG5zOnhtcE1NPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvbW0vIiB4bWxuczpzdFJlZj0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL3NUeXBlL1Jlc291cmNlUmVmIyIgeG1wOkNyZWF0b3JUb29sPSJBZG9iZSBQaG90b3Nob3AgQ0MgMjAxNCAoV2luZG93cykiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6RDcxMUEwRTQzMTE0MTFFNkI1NURBNzRDMjFEQTgyQzEiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6RDcxMUEwRTUzMTE0MTFFNkI1NURBNzRDMjFEQTgyQzEiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDpENzExQTBFMjMxMTQxMUU2QjU1REE3NEMyMURBODJDMSIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDpENzExQTBFMzMxMTQxMUU2QjU1REE3NEMyMURBODJDMSIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PhJQ80UAAAAZdEVYdFNvZnR3YXJlAEFkb2JlIEltYWdlUmVhZHlxyWU8AAAC8VBMVEVHcEwFAgYDAgMEAAYAAAABAgIHBQcBAAEAAAACAgIFBgUAAADNHfcIBwlTC2gbGCB6Oob1iP4kBi8fDSiKALbsWe40Ejs4IUGBPY/jUPQ+D02PQ6LHa9jvjPvSdf6OJ5VgAH56AKFNAGfbJvJ7DpclFy5lVmllLHxEFllPTlUpDC00KDlGHFzkZuXbgfmVfZnCEvWSMJZpcm2nX8fpnOqIE7LiOui1XMN0RoDWSN/CUchZPWBTKVqhIrHyLPiMWJbrVu+eHbKxGtClEM3NT8/3T/fFWNe4b927Vtn6XvraZPnWYdbdaPnlbuzRmdY1TTRrKnmthrOTAMSyQcThbeO7HcTmIer/Zf//////xv//Zf//7///N///Lf//vf//6P//Ov//pf//+v//Sf/tAP+3D+L/Kf//z///2///Tf///f+kAc3+If/EFe7/4P/PHPveI//jJv//c///lP//h///G/+gAciyCtq9FOj/Pv//Mf+aAMfBE+v/Uf//9v/yJ///qP/tH///2P+rBtP9Fv//s///f///of//eP//g///nf/+af/sJv/of//0VP+oAtCwB9e2Dt6bAMP/NP+7EeT/Jf/TH/7YIv//Rf/+q///tv/0Ef+rAt73Pv/hAP/mAf//sP+5K+TrNv+/OOe9APD/1P/3Ff/3C/+FALPKGvOtC9mhAdCpB9j/VP/1R///mf//fP/edP/KVPX/jP/NXvnDS+//8///5f/xCf+UAMeWAL//wv/yAP//y//WH/7XGP//7P//kP/gMf2dAOP/bv+0HeDtFf/rDP/Xa/7jHf/BQ+qOALr6Gf/GFPacAMv/Wv/4XP/2IP/VfevbAP/GHO+xDt//WP//uP/pK//4TP/5Mf/GMfC9APjwZP/id/HJBvnyLv+yFeSlAOzwPv/BPPS1EvCxAO24IubtmvXxr/j5n/+sHs3/t//AT9nWbO7YYOb/Cf/JU+H2KP+4OdfnjP3zNP/XCv/3cf/WQvz1kv/PA/0DAwQOAAAArXRSTlMAAxEeBQsIARkVIg3+LoM5Ov1XQf7jIhV//WyPzeXsWbjjlvKxTmwQYGQqLk/UqpL8cXi24LnryJbn1HV1u/mq0MTb3q/vxXZ686us3+PZUJK85oK4mtP//////////////////////////////////////////////////////////////////////////////////////////////////////////////////vnLt/AAAATbSURBVEjH7ZVnXFpXGIe5gMAF0RiNdWU1o0mavbr33rs/uGwRAw4QRIMDBBeIihHj3qbumdjEiYJx1Gg0mri1SZrRvWf6qfdygyu2TfupH/p+fp5z3v855/ceDOb/+lcF7Htn1X3/gF///tyvsldffvEuJdf3mCXXT3/40clkp7W7X1h1z9/gxPWH5YbZG58Wnzh9CpGC1+52cwT/nF/1bgJPNff77M2bV3uKT5xDJad1B9ycXVfCCW4JwY1yDk1867e9n5w9m9dTjEonk5OT1x3w3LlcAp6n58TrEotocB356dQNxBnrgbs7d3urdV6eOxYLDnWmhO54eb2KxuCYGUK2k7v97AfWirw0MzNzvbi45+o2DDDP37+31srzhH5mcfQROp3O5jUYriRpSgxzhq7K4zFGF5eKLRj8vHCoV6aLlwer2UKVVWDHZfN4WouFrk80dEkCBVX+EUYXZwLBxu+8DMl1cou6TWhWMTjiUhNiaOstcnV+X39QRqXiaErE0EZHik0A3o6yNCRYtOxSsx8NMZA9vipS67WN00mT0o7KyNSY0OqNVIqtJYdf1EWyRpjneNNoft5nzE3iUliZiIubGM/VBGXaR6bW+NdswNkE15p8XpFem2Nq8kZO1apwxELYMfkJG6F8aQYSIm8DaBMOlfQa5Hp2NAflbzsMDkelGv3x+2/duzrsFVXVefcSKOixbrs2WGCwBPNMCzwq0ThfV1S4DLSGpqQKxmoQgYjw2DWsvoK6YH12TqlqqfH5lxUDra1GozFiqLpKcd7Dzg69M5GvprCuXl/UZhIuMT4zVsB0qL9/Sk1VlaBzM5mEnir4XNoILGjj2krF5kVdfRwxgOApMceOjgkEnc9QSSCa2W5NGKuvTs/LaSttYvgt8C0toSieKjiu6LRfTcLdzgw8mcXsm9LycujRTWfm+W9aIvxR/LhCESjROIBkrO3anhVxcy/w1BOmaI4tg2q0ZchKw3hk4HmJZjOZDM6/PM/hrIBEbTZdyLAeJnxlDHN1yzHr4pGBlyolkqinqSQSgWgT3CBRQIOJnROX/cWtC/lXRsrKAuij1ccECF5pL8nISNq0EACpfZCSVZR9TdPrA1d7e3l57Hfp7BN5CnhxGO/IlLIcsAsBkFEEicbVkxcLfXyam3PLBgPSfcNDRE6RgfYSSUZmZlAQ6ykyDsQTF00LaBhqLLEKKM8KZ/pCXZetdJCUtcl5cQB4Grm+lKjTlVz0aS8fjA1BeS43jN/fCdNS6fTjSwNYH5OsQVZS4FMei/JpTGZYGJevlPZLJyej0pYFsF61Ttc9WdBcFhsSgqwPC/AOXOVUf1JUVPhjOBy4uCGkp10yXXdSQe4gwlvb4TLTmFxm7VSvhnXYkUSyA5YNsVdkskRYGEEWD8vK4vOzwrjhLF9fpSh92mN5AKT2xEGI8EM+AotESqVSxOcroXi2X9ub4PIASJEPJkBRhZqf8/ki5fgwlCiLT4hf+/pbe/bv306FA9w55TGuu+ovtA9m1UJQrftDDz/w4CNbt29xJJNALIgjEYA7Bzces+Ogyuk1L68nHvVY7UyFSbhIcIFYyko8hojHULe+4Ugl40goCJNYCoVAwOMB4sp/CQEAQBJuCQkQiX/1W+HtKFiK3d2Q820BAPCf+Pb/AB/ZPBShhqttAAAAAElFTkSuQmCC", Base64.DEFAULT);

        // Builds the PayItem field by field from the order; the goods id, name and description are
        // copied unchanged.
        PayItem item = new PayItem();
        item.id = orderInfo.getGoodsID();
        item.name = orderInfo.getGoodsName();
        item.desc = orderInfo.getGoodsDesc();
        // The amount is multiplied by 10 and the cast truncates toward zero rather than rounding.
        // For example, 6.0 becomes 60, but 0.99 gives 9.9, which becomes 9.
        item.price = (int) (orderInfo.getAmount() * 10);
        // The quantity is always 1, so the whole order amount is carried by price.
        item.num = 1;

        // Prints each PayItem field to standard output.
        System.out.println("PayItem.id:" + item.id);
        System.out.println("PayItem.name:" + item.name);
        System.out.println("PayItem.desc:" + item.desc);
        System.out.println("PayItem.price:" + item.price);
        System.out.println("PayItem.num:" + item.num);

        String accountType = "100";
        
        // 判断用哪个appkey 测试包传测试用的app_key正式包配置正式的app_key
        String paramAppkey ="";
        // Only the exact, case-sensitive string "true" for channel_is_shaxiang selects
        // test_app_key; every other value falls through to app_key.
        boolean isTestSDK = AppConfig.getInstance().getConfigValue("channel_is_shaxiang").equals("true");
        if(isTestSDK){
            paramAppkey = AppConfig.getInstance().getConfigValue("test_app_key");
        }else{
            paramAppkey = AppConfig.getInstance().getConfigValue("app_key");
        }
        // Passes the app key, the icon bytes and orderID together with the listener below.
        // Completion is reported only through OnPayNotify.
        YSDKApi.buyGoods(false, accountType, item, paramAppkey, icon, orderID, "", new PayListener() {
            @Override
            public void OnPayNotify(PayRet ret) {
                System.out.println(ret.toString());
                // A ret of 0 means the result is read from payState; any other ret is classified
                // by flag instead.
                if (ret.ret == 0) {
                    switch (ret.payState) {
                        case 0:
                            // Builds the success message from realSaveNum, payChannel,
                            // provideState, extendInfo and the full PayRet text. The third
                            // argument is an empty string.
                            Platform.getInstance().getPayNotifier().onSuccess("用户支付成功，支付金额" + ret.realSaveNum +
                                    ";使用渠道：" + ret.payChannel + ";发货状态：" + ret.provideState +
                                    ";业务类型：" + ret.extendInfo + ";建议查询余额：" + ret.toString() , orderID, "");
                            break;
                        case 1:
                            //cancel order
                            Platform.getInstance().getPayNotifier().onCancel(orderID);
                            break;
                        // An unknown result is only printed. The notifier gets no success, cancel
                        // or failure call for this order, and neither does any payState value not
                        // listed here.
                        case -1:
                            // 支付结果未知
                            System.out.println("用户支付结果未知，建议查询余额：" + ret.toString());
                            break;
                        case 2:
                            //error order
                            Platform.getInstance().getPayNotifier().onFailed(orderID,"支付异常" + ret.toString(), "");
                            break;
                    }
                } else {
                    // Maps flag 4001 to a cancel and 4002 to a parameter-error failure.
                    switch (ret.flag) {
                        case 4001:
                            //cancel order
                            Platform.getInstance().getPayNotifier().onCancel(orderID);
                            break;
                        case 4002:
                            //error order
                            Platform.getInstance().getPayNotifier().onFailed(orderID,"支付失败，参数错误" + ret.toString(), "");
                            break;
                        // Every other flag is reported as a generic failure with the PayRet text
                        // appended, so the notifier always hears back when ret is non-zero.
                        default:
                            //error order
                            Platform.getInstance().getPayNotifier().onFailed(orderID,"支付异常" + ret.toString(), "");
                            break;
                    }
                }
            }

        });

    }

}
