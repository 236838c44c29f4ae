/*
 * Base activity that gives subclasses click handlers for closing the screen and helpers for
 * sending HTTP requests through OkHttpUtils. getOkHttpJsonRequest and postOkHttpJsonRequest set
 * the shared requestType field and then call request, which reads that field to choose GET or
 * POST. request adds an Authorization header from getHeaders and a fixed Form-Type header. It
 * passes each response to an OkHttpListener together with the callback's generic type from
 * getBaseViewType.
 */
package com.bu.taociguan.app.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bu.taociguan.app.Constant;
import com.bu.taociguan.app.UserManager;
import com.bu.taociguan.app.task.HttpCallBack;
import com.bu.taociguan.app.task.OkHttpListener;
import com.bu.taociguan.app.task.RequestCallBack;
import com.bu.taociguan.app.u.ZHDataUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.model.HttpHeaders;
import com.orhanobut.logger.Logger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SuperActivity extends FragmentActivity {

    /**
     * 0 selects GET and 1 selects POST; this instance state is written just before request reads
     * it, so every entry method must set it first.
     */
    private int requestType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void back(View view){
        finish();
    }

    public void backAnim(View view){
        finishAfterTransition();
    }

    public void emptyClick(View view){

    }


    public void getOkHttpJsonRequest(String url, Map<String, String> parameters, RequestCallBack requestCallBack) {
        requestType = 0;
        request(url, parameters, requestCallBack);

    }

    public void postOkHttpJsonRequest(String url, Map<String, String> parameters, RequestCallBack requestCallBack) {
        requestType = 1;
        request(url, parameters, requestCallBack);
    }

    private void request(String url, Map<String, String> parameters, RequestCallBack requestCallBack) {
        Type baseViewType = getBaseViewType(requestCallBack);
        HttpHeaders headers = new HttpHeaders();
        // Copies the caller's map; a null map makes the HashMap constructor throw
        // NullPointerException.
        HashMap<String, String> params = new HashMap<>(parameters);
        headers.put("Authorization", getHeaders(url));
        headers.put("Form-Type", "TCG-APP-ANDROID");
        Logger.e("参数" + params);
        (requestType == 0 ? OkHttpUtils.get(url) : OkHttpUtils.post(url)).params(params).headers(headers)
                .execute(new OkHttpListener(requestCallBack, baseViewType));
    }


    /**
     * URLs listed in Constant.FIXED_ENCRYPTION get the fixed Basic value. Otherwise a non-empty
     * access token gives "Bearer <token>", and an empty token falls back to Basic.
     */
    private String getHeaders(String url) {
        for (String s : Constant.FIXED_ENCRYPTION) {
            if (s.equals(url)) {
                return "Basic YOUR_CLIENT_CREDENTIALS";
            }
        }
        if (!UserManager.getUserData().getAccess_token().isEmpty()) {
            return "Bearer "+UserManager.getUserData().getAccess_token();
        }
        return "Basic YOUR_CLIENT_CREDENTIALS";
    }

    /**
     * HttpCallBack subclasses use their generic superclass, and other callbacks use their first
     * implemented interface; the method returns the first type argument. A raw type, a null
     * callback or any other failure is logged and gives null.
     */
    public Type getBaseViewType(RequestCallBack requestCallBack) {
        Type type = null;
        try {
            if (requestCallBack instanceof HttpCallBack) {
                type = ((ParameterizedType) requestCallBack.getClass().getGenericSuperclass());
            } else if (requestCallBack instanceof RequestCallBack) {
                type = ((ParameterizedType) requestCallBack.getClass().getGenericInterfaces()[0]);
            }
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        } catch (Exception e) {
            Logger.e("泛型异常 " + e.toString());
            return null;
        }
    }

    public boolean isNoNull(String str) {
        return ZHDataUtils.INSTANCE.isNotNull(str);
    }


}
