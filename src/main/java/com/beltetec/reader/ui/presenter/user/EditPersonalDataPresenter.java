/*
 * Lets the profile screen show and change the stored user, and must be given its view through
 * setView before initialize or any update runs. initialize reads the user from UserDao and passes
 * it to the view, or shows the empty case when none is stored. A new avatar path is written
 * straight to the DAO with no request. Sex and nickname go through updatePersonData, which posts
 * the field with funid, uuid and an optional session id. Only on a status 0 answer does it run a
 * callback that re-reads the user, stores the new value and tells the view.
 */
package com.beltetec.reader.ui.presenter.user;

import android.content.Context;

import com.android.volley.VolleyError;
import com.beltetec.reader.app.ReaderApplication;
import com.beltetec.reader.config.UrlConstant;
import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.support.http.IJsonRequestCallback;
import com.beltetec.reader.support.http.request.HPJsonRequest;
import com.beltetec.reader.support.http.request.HPRequest;
import com.beltetec.reader.ui.presenter.Presenter;
import com.beltetec.reader.util.AppUtils;
import com.beltetec.reader.util.SPUtils;
import com.beltetec.reader.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Profile editing. The avatar is a local picture: only its path is kept on the stored user. Sex
 * and nickname are sent to the server (funid 15) and stored locally once it answers status 0.
 */
public class EditPersonalDataPresenter extends Presenter {

    /**
     * The screen this presenter drives. initialize checks it, but the update methods use it
     * unchecked, so setView must come first.
     */
    private View view;
    private Context context;
    private UserDao userDao;
    /**
     * Last user read from the DAO. It is null before initialize and when nothing is stored, and
     * each save or update replaces it with a fresh read.
     */
    private User user;

    @Inject
    public EditPersonalDataPresenter(@ActivityContext Context context, UserDao userDao) {
        this.context = context;
        this.userDao = userDao;
    }

    public void setView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("You can't set a null view");
        }
        this.view = view;
    }

    @Override
    public void initialize() {
        checkViewAlreadySetted();
        // The stored user decides the first screen state: its data when present, the empty case
        // when the DAO answers null.
        user = userDao.select();
        if (user != null) {
            view.showUserData(user);
        } else {
            view.showEmptyCase();
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    private void checkViewAlreadySetted() {
        if (view == null) {
            throw new IllegalArgumentException("Remember to set a view for this presenter");
        }
    }

    public interface View {
        void hideLoading();

        void showLoading();

        void showConnectionErrorMessage();

        void showEmptyCase();

        void showUserData(User user);

        void updateSexSucceed();

        void updateUsernameSucceed();
    }

    public String getUserName() {
        // Answers an empty string, not null, when no user is loaded, so callers can put the result
        // straight into a text field.
        return user == null ? "" : user.getUser_name();
    }

    public void saveHeadImg(String path) {
        // Re-reads instead of using the cached user so the write starts from the latest stored
        // row. With no stored user the path is dropped and nothing is saved.
        user = userDao.select();
        if (user != null) {
            user.setHead_img(path);
            userDao.update(user);
        }
    }

    public void updateSex(final String sex) {
        Map<String, String> params = new HashMap<>();
        params.put("sex", sex);
        // The local copy changes only inside this callback, so a rejected or failed request leaves
        // the stored sex as it was.
        updatePersonData(params, new Runnable() {
            @Override
            public void run() {
                user = userDao.select();
                if (user != null) {
                    user.setSex(sex);
                    userDao.update(user);
                }
                // Runs even when no user is stored, so the view reports success whenever the
                // server accepted the value.
                view.updateSexSucceed();
            }
        });
    }

    public void updateNickname(final String nickname) {
        Map<String, String> params = new HashMap<>();
        params.put("nickname", nickname);
        updatePersonData(params, new Runnable() {
            @Override
            public void run() {
                // Same pattern as updateSex: the new name is kept locally only after the server
                // accepted it.
                user = userDao.select();
                if (user != null) {
                    user.setUser_name(nickname);
                    userDao.update(user);
                }
                view.updateUsernameSucceed();
            }
        });
    }

    /**
     * Sends the changed fields with funid 15; onSaved runs when the server answers status 0.
     */
    private void updatePersonData(final Map<String, String> fields, final Runnable onSaved) {
        // Every outcome hides the loading again: both answer branches and the transport error.
        view.showLoading();
        HPJsonRequest request = HPRequest.getJsonRequest(new IJsonRequestCallback() {
            @Override
            public void onResponse(JSONObject response) {
                view.hideLoading();
                // A reply without a status falls back to -1, so it counts as a failure like any
                // nonzero status. For example, status 3 shows the connection error message and the
                // local user is left unchanged.
                if (response.optInt("status", -1) == 0) {
                    onSaved.run();
                } else {
                    view.showConnectionErrorMessage();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                view.hideLoading();
                view.showConnectionErrorMessage();
            }

            @Override
            public Map<String, String> getRequestParams() {
                // The fields are copied into a new map before the shared keys are added. A field
                // named funid, uuid or session_id would be overwritten by them.
                Map<String, String> params = new HashMap<>(fields);
                params.put("funid", UrlConstant.FUNID_PERSON_UPDATE);
                params.put("uuid", AppUtils.getUID(context));
                // The session id comes from shared preferences and is sent only when non-empty.
                // Without one, a sex update sends just sex, funid and uuid.
                String session_id = (String) SPUtils.get(context, "session_id", "");
                if (!StringUtils.isNullOrEmpty(session_id)) {
                    params.put("session_id", session_id);
                }
                return params;
            }
        }, context);
        // The request is queued on the application-wide Volley queue, so the answer and its
        // callbacks arrive after this method has returned.
        ReaderApplication.getRequestQueue().add(request);
    }
}
