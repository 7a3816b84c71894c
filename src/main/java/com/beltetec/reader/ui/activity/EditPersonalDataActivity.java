/*
 * Shows a user's profile (avatar, nickname, sex, remaining monthly days) and lets the user change
 * the avatar, sex and nickname. onCreate binds the views, gives itself to the injected
 * EditPersonalDataPresenter as its view and calls initialize. After that the presenter drives the
 * screen through the EditPersonalDataPresenter.View callbacks, such as the loading toggles,
 * showUserData and the two update-succeeded methods. An avatar change passes a storage permission
 * check, then a cropping media picker, and the chosen path goes to presenter.saveHeadImg. Sex and
 * nickname are edited in DialogPlus dialogs whose listeners update the on-screen text at once and
 * hand the new value to the presenter.
 */
package com.beltetec.reader.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogUtils;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.daltavio.cn.reader.R;
import com.squareup.picasso.Picasso;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.ui.presenter.user.EditPersonalDataPresenter;
import com.beltetec.reader.ui.presenter.user.UserUIModule;
import com.beltetec.reader.ui.widget.CircleImageView;
import com.beltetec.reader.util.CommonUtil;
import com.beltetec.reader.util.FontUtil;
import com.beltetec.reader.util.StringUtils;
import com.beltetec.reader.util.T;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

public class EditPersonalDataActivity extends BaseActivity implements EditPersonalDataPresenter.View {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.civ_head)
    CircleImageView civHead;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_sex)
    TextView tvSex;
    @InjectView(R.id.tv_vip_duedate)
    TextView tvVipDuedate;
    /**
     * Overlay that showLoading and hideLoading toggle.
     */
    @InjectView(R.id.fl_loading)
    FrameLayout fl_loading;
    @InjectView(R.id.tv_headimg)
    TextView tvHeadImg;
    @InjectView(R.id.tv_nickname)
    TextView tvNickname;
    @InjectView(R.id.tv_sex_key)
    TextView tvSexKey;
    @InjectView(R.id.tv_vip_duedate_key)
    TextView tvVipDuedateKey;

    /**
     * Filled by injection, not created here. onCreate needs it set before it calls setView.
     */
    @Inject
    EditPersonalDataPresenter presenter;

    /**
     * Request code passed to MediaPickerActivity.open and matched in onActivityResult.
     */
    private static final int REQUEST_MEDIA = 2;
    /**
     * Replaced each time the nickname dialog is built. clickListener reads whichever field was
     * created last.
     */
    EditText etNickname;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psinfo);
        // injectViews must come before initContent and the FontUtil calls, which use the injected
        // fields. setView comes before initialize so the presenter has a view to call back.
        injectViews();
        initContent();
        presenter.setView(this);
        presenter.initialize();

        // Label views get typeface style 1 and value views style 2.
        FontUtil.setTypeface(1, tvTitle, tvHeadImg, tvNickname, tvSexKey, tvVipDuedateKey);
        FontUtil.setTypeface(2, tvName, tvSex, tvVipDuedate);
    }

    private void initContent() {
        tvTitle.setText("个人信息");
        // The remaining-days text is read from a local UserDao only here, so later presenter
        // callbacks do not refresh it.
        UserDao userDao = new UserDao(mContext);
        tvVipDuedate.setText("剩余天数：" + userDao.getMonthlyDays());
    }

    @OnClick(R.id.iv_back)
    void onBackClicked(View view) {
        finish();
    }


    @Override
    protected List<Object> getModules() {
        List<Object> modules = new LinkedList<>();
        modules.add(new UserUIModule());
        return modules;
    }

    @Override
    public void hideLoading() {
        fl_loading.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        fl_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showConnectionErrorMessage() {
        T.showShort(this, getResources().getString(R.string.connection_error));
    }

    @Override
    public void showEmptyCase() {

    }

    @Override
    public void showUserData(User user) {
        // A sex of "0" shows the first label. Any other value, including the "1" sent by
        // sexConfirm, shows the second.
        StringUtils.setNickname(tvName, user.getUser_name());
        if (user.getSex().equals("0")) {
            tvSex.setText("男");
        } else {
            tvSex.setText("女");
        }
        // A non-null head image is treated as a local file path, and if no file exists there
        // civHead keeps the image it already has. A null path shows the default head resource.
        if (user.getHead_img()!=null){
            File file = new File(user.getHead_img());
            if (file.exists()){
                // Placeholder and error use the same default head resource, so a slow or failed
                // load shows the default avatar.
                Picasso.with(this).load(new File(user.getHead_img())).placeholder(CommonUtil.getHeadResId(mContext)).error(CommonUtil.getHeadResId(mContext)).into(civHead);
            }

        }else {
            civHead.setImageResource(CommonUtil.getHeadResId(mContext));
        }
    }

    @OnClick(R.id.rl_edit_head)
    void onEditHeadClicked(View view) {
        // Only write storage is checked. When it is not granted, write and read are both requested
        // with code 1002, and picking resumes in onRequestPermissionsResult.
        int storagePermission = ActivityCompat.checkSelfPermission(EditPersonalDataActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(EditPersonalDataActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    1002);
            return;
        }
        selectPicture();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 1002 matches the request code in onEditHeadClicked. Only the first result, write
            // storage, is checked.
            case 1002: {
                // the result arrays are empty when the request was interrupted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPicture();
                } else {
                    Toast.makeText(mContext, "请打开存储权限才能设置头像", Toast.LENGTH_LONG).show();
                }
            }
            break;
        }
    }

    private void selectPicture() {
        MediaOptions.Builder builder = new MediaOptions.Builder();
        // The picker is asked to crop with a fixed aspect ratio, so the avatar comes back already
        // cropped.
        MediaOptions options = builder.setIsCropped(true).setFixAspectRatio(true).build();

        MediaPickerActivity.open(EditPersonalDataActivity.this, REQUEST_MEDIA, options);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_MEDIA: {
                // A cancelled pick returns another result code and changes nothing.
                if (resultCode == RESULT_OK) {
                    ArrayList<MediaItem> medias = MediaPickerActivity.getMediaItemSelected(data);
                    // Only the first selected item is used. Its cropped file path goes to the
                    // presenter, while civHead loads the cropped URI directly and so updates
                    // without waiting on the presenter.
                    String path = medias.get(0).getPathCropped(this);
                    presenter.saveHeadImg(path);
                    Picasso.with(this).load(medias.get(0).getUriCropped()).into(civHead);
                    // Same broadcast action that updateSexSucceed and updateUsernameSucceed send.
                    sendBroadcast(new Intent("用户修改"));
                }
            }
            break;
        }
    }

    @OnClick(R.id.rl_edit_sex)
    void onEditSexClicked(View view) {
        // sexSelect and sexConfirm find these inflated views again through the root of the clicked
        // view, so no references to them are kept.
        View headerView = getLayoutInflater().inflate(R.layout.dialog_sex_select_header, null);
        TextView tv_title = (TextView) headerView.findViewById(R.id.tv_title);
        View dialog_body = getLayoutInflater().inflate(R.layout.dialog_sex_select_body, null);
        TextView tv_boy = ((TextView) dialog_body.findViewById(R.id.tv_boy));
        TextView tv_girl = ((TextView) dialog_body.findViewById(R.id.tv_girl));
        Button btn_confirm = ((Button) dialog_body.findViewById(R.id.btn_confirm));
        Holder holder = new ViewHolder(dialog_body);

        FontUtil.setTypeface(1, tv_title, tv_boy, tv_girl, btn_confirm);

        // Every click inside the dialog goes to sexSelectListener.
        DialogUtils.showDelDialog(this, holder, sexSelectListener, DialogPlus.Gravity.CENTER, headerView);

    }

    /**
     * Each of the four views inside a row maps to that row's id, so sexSelect only ever receives
     * rl_boy or rl_girl.
     */
    OnClickListener sexSelectListener = new OnClickListener() {
        @Override
        public void onClick(DialogPlus dialog, View view) {
            switch (view.getId()) {
                case R.id.rl_boy:
                case R.id.iv_boy_bg:
                case R.id.iv_boy:
                case R.id.tv_boy:
                    sexSelect(view, R.id.rl_boy);
                    break;
                case R.id.rl_girl:
                case R.id.iv_girl_bg:
                case R.id.iv_girl:
                case R.id.tv_girl:
                    sexSelect(view, R.id.rl_girl);
                    break;
                case R.id.btn_confirm:
                    sexConfirm(dialog, view);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The boy background's visibility is the selection state that sexConfirm later reads.
     */
    private void sexSelect(View view, int id) {
        View rootView = view.getRootView();
        View iv_boy_bg = rootView.findViewById(R.id.iv_boy_bg);
        ImageView iv_boy = (ImageView) rootView.findViewById(R.id.iv_boy);
        TextView tv_boy = (TextView) rootView.findViewById(R.id.tv_boy);
        View iv_girl_bg = rootView.findViewById(R.id.iv_girl_bg);
        ImageView iv_girl = (ImageView) rootView.findViewById(R.id.iv_girl);
        TextView tv_girl = (TextView) rootView.findViewById(R.id.tv_girl);

        // For rl_boy this gives a visible boy background, boy_selected and white text, with an
        // invisible girl background, girl_normal and black text. For rl_girl every value flips.
        iv_boy_bg.setVisibility(R.id.rl_boy == id ? View.VISIBLE : View.INVISIBLE);
        iv_boy.setImageResource(R.id.rl_boy == id ? R.drawable.boy_selected : R.drawable.boy_normal);
        tv_boy.setTextColor(R.id.rl_boy == id ? Color.WHITE : Color.BLACK);
        iv_girl_bg.setVisibility(R.id.rl_boy != id ? View.VISIBLE : View.INVISIBLE);
        iv_girl.setImageResource(R.id.rl_boy == id ? R.drawable.girl_normal : R.drawable.girl_selected);
        tv_girl.setTextColor(R.id.rl_girl != id ? Color.BLACK : Color.WHITE);
    }

    private void sexConfirm(DialogPlus dialog, View view) {
        // A visible boy background means "0" and the first label; otherwise it is "1" and the
        // second. The label changes before the presenter reports success.
        View iv_boy_bg = view.getRootView().findViewById(R.id.iv_boy_bg);
        tvSex.setText(iv_boy_bg.getVisibility() == View.VISIBLE ? "男" : "女");
        presenter.updateSex(iv_boy_bg.getVisibility() == View.VISIBLE ? "0" : "1");
        dialog.dismiss();
    }

    @Override
    public void updateSexSucceed() {
        T.showShort(this, "性别修改成功！");
        // After a sex change civHead is set back to CommonUtil.getHeadResId's resource, even if a
        // picked image was shown.
        civHead.setImageResource(CommonUtil.getHeadResId(mContext));
        sendBroadcast(new Intent("用户修改"));
    }

    @OnClick(R.id.rl_edit_nickname)
    void onEditNicknameClicked(View view) {
        View headerView = getLayoutInflater().inflate(R.layout.dialog_header, null);
        TextView tv_title = (TextView) headerView.findViewById(R.id.tv_title);
        tv_title.setText("昵称");
        View dialog_body = getLayoutInflater().inflate(R.layout.dialog_edit_nickname, null);
        etNickname = (EditText) dialog_body.findViewById(R.id.et_nickname);
        Button btn_save = (Button) dialog_body.findViewById(R.id.btn_save);

        FontUtil.setTypeface(1, tv_title, btn_save);
        FontUtil.setTypeface(2, etNickname);

        // Caps the nickname at 14 characters. All characters past 14 are deleted at once from just
        // before the cursor, and the cursor is put where they were. The delete and setText calls
        // fire this watcher again, but the length is then 14, so it does not recurse further.
        etNickname.addTextChangedListener(new TextWatcher() {
            // Holds the full text from the latest onTextChanged; afterTextChanged measures its
            // length.
            private CharSequence temp;
            private int editStart;   // 光标开始位置
            private int editEnd;     // 光标结束位置

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                /** 得到光标开始和结束的位置 ,超过最大数后记录刚超出的数字索引进行控制 */
                editStart = etNickname.getSelectionStart();
                editEnd = etNickname.getSelectionEnd();
                Log.e("test---",""+temp.length());
                if (temp.length() > 14) {
                    Toast.makeText(EditPersonalDataActivity.this, "你输入的字数已经超出了限制！", Toast.LENGTH_SHORT).show();
                    // Example: with 17 characters and the cursor at 10, over is 3 and
                    // tempSelection is 7, so characters 7 to 9 are deleted. With the cursor at 2,
                    // max clamps the start to 0 and the first three characters go.
                    int over = temp.length() - 14;
                    int tempSelection = Math.max(editStart - over, 0);
                    s.delete(tempSelection, tempSelection + over);
                    // setText moves the cursor, so setSelection puts it back where the deleted
                    // characters were.
                    etNickname.setText(s);
                    etNickname.setSelection(tempSelection);
                }
            }
        });
        StringUtils.setNickname(etNickname, presenter.getUserName());
        Holder holder = new ViewHolder(dialog_body);
        DialogUtils.showDelDialog(this, holder, clickListener, DialogPlus.Gravity.CENTER, headerView);
    }

    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(DialogPlus dialog, View view) {
            // Only btn_save acts. The typed name is shown in tvName at once, sent to the presenter
            // and the dialog closed; updateUsernameSucceed confirms later.
            switch (view.getId()) {
                case R.id.btn_save:
                    // An empty field is passed on as an empty name.
                    String username = etNickname.getText().toString();
                    tvName.setText(username);
                    presenter.updateNickname(username);
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void updateUsernameSucceed() {
        T.showShort(this, "昵称修改成功！");
        sendBroadcast(new Intent("用户修改"));
    }
}
