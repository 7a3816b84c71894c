/*
 * Builds and queues the account requests of the reader: auth-code fetch, registration, password
 * login, third-party login, one-key login, password reset and guest auto-registration. Each static
 * method wraps an anonymous callback in an HPJsonRequest or HPGsonRequest, whose getRequestParams
 * supplies the form fields, and adds it to the shared Volley queue from ReaderApplication. The
 * form always carries a funid selecting the server operation and the device uuid, and usually the
 * channel. Every call returns at once and results arrive later through the caller's callback. The
 * two login methods also persist the returned User and its bought books through UserDao and
 * BuyBookDao, and save the session id in SPUtils, which SettingRequestHelper reads to attach
 * session_id to later requests.
 */
package com.beltetec.reader.support;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.beltetec.reader.app.ReaderApplication;
import com.beltetec.reader.config.UrlConstant;
import com.beltetec.reader.domain.login.LoginUser;
import com.beltetec.reader.domain.login.interactor.GetAuthCode;
import com.beltetec.reader.domain.login.interactor.SubmitForget;
import com.beltetec.reader.domain.login.interactor.SubmitLogin;
import com.beltetec.reader.domain.login.interactor.SubmitRegister;
import com.beltetec.reader.domain.login.interactor.SubmitThirdLogin;
import com.beltetec.reader.domain.user.BuyBook;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.dao.BuyBookDao;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.domain.user.interactor.AutoRegister;
import com.beltetec.reader.support.http.IJsonRequestCallback;
import com.beltetec.reader.support.http.IRequestCallback;
import com.beltetec.reader.support.http.request.HPGsonRequest;
import com.beltetec.reader.support.http.request.HPJsonRequest;
import com.beltetec.reader.support.http.request.HPRequest;
import com.beltetec.reader.util.AppUtils;
import com.beltetec.reader.util.SPUtils;
import com.beltetec.reader.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no state of its own; every method is static and independent, so calls may be made in any
 * order.
 */
public class LoginRequestHelper {
    /**
     * Asks the server to send a verification code for the given phone number. The raw JSON reply
     * goes to onAuthCodeLoaded unparsed, so the caller must read the server's status from it, and
     * Volley failures reach the caller only as onConnectionError, without the error detail.
     */
    public static void obtainAuthCode(final GetAuthCode.Callback callback, final String phoneNumber, final Context context) {

        HPJsonRequest cpjsonRequest = HPRequest.getJsonRequest(new IJsonRequestCallback() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onAuthCodeLoaded(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onConnectionError();
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> params = new HashMap<>();
                params.put("funid", UrlConstant.FUNID_OBTAIN_AUTH_CODE);
                // The phone number travels in the userid field, the same field that login and
                // register use for the account name.
                params.put("userid", phoneNumber);
                params.put("uuid", AppUtils.getUID(context));
                return params;
            }
        }, context);
        // Queued on the app-wide Volley queue, so the method returns before any response and the
        // callbacks run later, when the request completes.
        ReaderApplication.getRequestQueue().add(cpjsonRequest);
    }

    /**
     * Submits a new account. The password is never sent as typed but passed through
     * StringUtils.createSign first, and the auth code is attached only when it is non-empty.
     */
    public static void register(final SubmitRegister.Callback callback, final LoginUser user, final Context context) {

        HPJsonRequest cpjsonRequest = HPRequest.getJsonRequest(new IJsonRequestCallback() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onRegisterSubmit(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onConnectionError();
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> params = new HashMap<>();
                params.put("funid", UrlConstant.FUNID_REGISTER);
                params.put("userid", user.getUser_name());
                params.put("nickpassword", StringUtils.createSign(user.getPass_word()));
                if (!StringUtils.isNullOrEmpty(user.getAuth_code())) {
                    params.put("identifycode", user.getAuth_code());
                }


                // Reads the locally stored user; if none is stored, no binding flag is sent.
                UserDao userDao = new UserDao(context);
                User u = userDao.select();
                if (u != null) {
                    // a guest account gets bound to the newly registered one
                    if (u.getAcc_type().equals("Guest")) {
                        params.put("binding", "1");
                    }
                }


                params.put("uuid", AppUtils.getUID(context));
                params.put("channel", AppUtils.getChannelId(context));
                return params;
            }
        }, context);
        ReaderApplication.getRequestQueue().add(cpjsonRequest);
    }

    /**
     * Logs in with the account name and the signed password. Gson parses the reply directly into a
     * User, whose status field decides whether anything is stored locally.
     */
    public static void login(final SubmitLogin.Callback callback, final LoginUser loginUser, final Context context) {

        HPGsonRequest<User> hPGsonRequest = new HPGsonRequest<User>(context, Request.Method.POST, "https://reader-api.example:19062/", User.class, new IRequestCallback<User>() {
            @Override
            public void onResponse(User response) {
                // Status 0 marks a successful login. On any other status nothing is written, but
                // the response still reaches the callback below so the caller can show the
                // failure.
                if (response.getStatus() == 0) {
                    UserDao userDao = new UserDao(context);
                    // No local user yet: store the response as the account, and link each bought
                    // book to it before saving so the book rows belong to this user.
                    if (userDao.select() == null) {
                        userDao.add(response);
                        List<BuyBook> buyBooks = (List<BuyBook>) response.getBuy_books();
                        if (buyBooks != null) {
                            BuyBookDao buyBookDao = new BuyBookDao(context);
                            for (BuyBook buybooks : buyBooks) {
                                buybooks.setUser(response);
                                buyBookDao.add(buybooks);
                            }
                        }
                    } else {
                        // Same account logging in again: only coin, baoyue and duedate are copied
                        // onto the stored record, which keeps its other local fields, and the
                        // updated record is then passed to userDao.online.
                        if (userDao.select().getSuserid() == response.getSuserid()) {
                            User user = userDao.selectById(response.getSuserid());
                            user.setCoin(response.getCoin());
                            user.setBaoyue(response.getBaoyue());
                            user.setDuedate(response.getDuedate());
                            userDao.online(user);
                        } else {
                            // A different account was stored: all user rows are removed before the
                            // new one is added, leaving the newly logged-in account as the only
                            // stored user, with its bought books saved as in the first case.
                            userDao.deleteAll();
                            userDao.add(response);
                            List<BuyBook> buyBooks = (List<BuyBook>) response.getBuy_books();
                            if (buyBooks != null) {
                                BuyBookDao buyBookDao = new BuyBookDao(context);
                                for (BuyBook buybooks : buyBooks) {
                                    buybooks.setUser(response);
                                    buyBookDao.add(buybooks);
                                }
                            }
                        }
                    }
                    // Saved only on success. launchReport and sendFeedBack read this key and add
                    // it as session_id whenever it is non-empty.
                    String session_id = response.getSession_id();
                    SPUtils.put(context, "session_id", session_id);
                }
                // Called after the database and preference writes, so the callback can already
                // read the fresh local user.
                callback.onLoginSubmit(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onConnectionError();
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> params = new HashMap<>();
                params.put("funid", UrlConstant.FUNID_LOGIN);
                params.put("userid", loginUser.getUser_name());
                params.put("nickpassword", StringUtils.createSign(loginUser.getPass_word()));
                params.put("uuid", AppUtils.getUID(context));
                params.put("channel", AppUtils.getChannelId(context));
                return params;
            }
        });
        ReaderApplication.getRequestQueue().add(hPGsonRequest);

    }

    /**
     * Logs in through an external account. It uses the same three-way local storage and session
     * saving as login, but the form carries the third-party user id, nickname and account type
     * instead of a password, and the result goes to a SubmitThirdLogin callback.
     */
    public static void thirdpartyLogin(final SubmitThirdLogin.Callback callback, final LoginUser loginUser, final Context context) {

        HPGsonRequest<User> hPGsonRequest = new HPGsonRequest<User>(context, Request.Method.POST, "https://reader-api.example:19062/", User.class, new IRequestCallback<User>() {
            @Override
            public void onResponse(User response) {
                // As in login, only status 0 stores the user and session, while the callback at
                // the end is called on every parsed reply.
                if (response.getStatus() == 0) {
                    UserDao userDao = new UserDao(context);
                    if (userDao.select() == null) {
                        userDao.add(response);
                        List<BuyBook> buyBooks = (List<BuyBook>) response.getBuy_books();
                        if (buyBooks != null) {
                            BuyBookDao buyBookDao = new BuyBookDao(context);
                            for (BuyBook buybooks : buyBooks) {
                                buybooks.setUser(response);
                                buyBookDao.add(buybooks);
                            }
                        }
                    } else {
                        if (userDao.select().getSuserid() == response.getSuserid()) {
                            User user = userDao.selectById(response.getSuserid());
                            user.setCoin(response.getCoin());
                            user.setBaoyue(response.getBaoyue());
                            user.setDuedate(response.getDuedate());
                            userDao.online(user);
                        } else {
                            userDao.deleteAll();
                            userDao.add(response);
                            List<BuyBook> buyBooks = (List<BuyBook>) response.getBuy_books();
                            if (buyBooks != null) {
                                BuyBookDao buyBookDao = new BuyBookDao(context);
                                for (BuyBook buybooks : buyBooks) {
                                    buybooks.setUser(response);
                                    buyBookDao.add(buybooks);
                                }
                            }
                        }
                    }
                    String session_id = response.getSession_id();
                    SPUtils.put(context, "session_id", session_id);
                }
                callback.onLoginSubmit(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onConnectionError();
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> params = new HashMap<>();
                params.put("funid", "1");
                params.put("channel", AppUtils.getChannelId(context));
                params.put("uuid", AppUtils.getUID(context));
                // userid here is the external account's id from getUserid, not the typed user name
                // that login sends.
                params.put("userid", loginUser.getUserid());
                params.put("nickname", loginUser.getNickname());
                params.put("accounttype", loginUser.getAccountType());
                params.put("releToken", "");
                return params;
            }
        });
        ReaderApplication.getRequestQueue().add(hPGsonRequest);

    }


    /**
     * Requests a one-key login from the device uuid and channel alone, with no user-supplied
     * credentials. It reuses GetAuthCode.Callback, so its JSON reply arrives through
     * onAuthCodeLoaded, just like obtainAuthCode's.
     */
    public static void oneKeyLogin(final GetAuthCode.Callback callback, final Context context) {

        HPJsonRequest cpjsonRequest = HPRequest.getJsonRequest(new IJsonRequestCallback() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onAuthCodeLoaded(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onConnectionError();
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> params = new HashMap<>();
                params.put("funid", UrlConstant.FUNID_ONE_KEY_LOGIN);

                params.put("uuid", AppUtils.getUID(context));
                params.put("channel", AppUtils.getChannelId(context));
                return params;
            }
        }, context);
        ReaderApplication.getRequestQueue().add(cpjsonRequest);
    }

    /**
     * Resets the password. The new password is signed with createSign, like the register and login
     * passwords, and goes in the same nickpassword field; the verification code is attached only
     * when non-empty.
     */
    public static void forgetPassword(final SubmitForget.Callback callback, final LoginUser user, final Context context) {

        HPJsonRequest cpjsonRequest = HPRequest.getJsonRequest(new IJsonRequestCallback() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onForgetSubmit(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onConnectionError();
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> params = new HashMap<>();
                params.put("funid", UrlConstant.FUNID_FORGET_PASSWORD);
                params.put("userid", user.getUser_name());
                params.put("nickpassword", StringUtils.createSign(user.getNew_password()));
                if (!StringUtils.isNullOrEmpty(user.getAuth_code())) {
                    params.put("identifycode", user.getAuth_code());
                }
                params.put("uuid", AppUtils.getUID(context));
                params.put("channel", AppUtils.getChannelId(context));
                return params;
            }
        }, context);
        ReaderApplication.getRequestQueue().add(cpjsonRequest);
    }


    /**
     * Asks the server to create an account for this device from uuid and channel alone. The reply
     * is parsed into a LoginUser and handed to registerSucceeded without being stored here, so
     * saving it is left to the callback, and failures call registerFailed with no error detail.
     */
    public static void autoRegister(final AutoRegister.AutoRegisterCallBack autoRegisterCallBack, final Context context) {
        HPGsonRequest<LoginUser> hpGsonRequest = new HPGsonRequest<>(context, Request.Method.POST, "https://reader-api.example:19062/", LoginUser.class, new IRequestCallback<LoginUser>() {


            @Override
            public void onResponse(LoginUser response) {
                autoRegisterCallBack.registerSucceeded(response);

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                autoRegisterCallBack.registerFailed();

            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> params = new HashMap<>();
                params.put("funid", UrlConstant.FUNID_AUTO_REGISTER);
                params.put("uuid", AppUtils.getUID(context));
                params.put("channel", AppUtils.getChannelId(context));
                return params;
            }
        });

        ReaderApplication.getRequestQueue().add(hpGsonRequest);


    }
}
