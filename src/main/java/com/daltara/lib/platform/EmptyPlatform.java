/*
 * A BasePlatform with no channel behaviour, so an order created through pay ends once the server
 * responds and no payment is started.
 */
package com.daltara.lib.platform;

import android.content.Context;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.bean.PayParams;

/*
 * 作用：占位，payResult 不做任何处理
 */
public class EmptyPlatform extends BasePlatform{

	@Override
	public void payResult(Context context, PayParams payParams, String data, HkCallBack callBack) {

	}
}
