/*
 * Builds and drives the reader's overlay menu: a top bar, a bottom bar and a side feedback button,
 * inflated once, added to the reader engine's container and then shown or hidden with enter and
 * exit animations. The bottom bar switches between a chapter-progress area, a settings area held
 * by SettingHolder and a font picker held by FontTypeHolder, and resetView returns it to the
 * progress area on each show. Chapter navigation reads and moves the shared ChapterCache, opening
 * cached chapters directly and asking the engine's read-state listener for the rest. Settings
 * changes are written through the inherited setters and SPUtils preferences, and on each show a
 * POST request may light an unread marker on the map icon.
 */
package com.selvobex.reader.core.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.selvobex.reader.core.BootStrap;
import com.selvobex.reader.core.ChapterCache;
import com.selvobex.reader.core.finals.ChapterSaveManager;
import com.selvobex.reader.core.finals.LineSpaceDefine;
import com.selvobex.reader.core.finals.Setting;
import com.selvobex.reader.core.finals.TypefaceDefine;
import com.selvobex.reader.core.utils.ScreenUtils;
import com.selvobex.reader.core.utils.SharedPreTool;
import com.selvobex.reader.core.utils.Tip;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.app.ReaderApplication;
import com.beltetec.reader.domain.book.MapEntry;
import com.beltetec.reader.newui.activity.BookDirsActivity;
import com.beltetec.reader.support.http.IJsonRequestCallback;
import com.beltetec.reader.support.http.IRequestCallback;
import com.beltetec.reader.support.http.request.HPGsonRequest;
import com.beltetec.reader.support.http.request.HPJsonRequest;
import com.beltetec.reader.support.http.request.HPRequest;
import com.beltetec.reader.ui.activity.FeedBackActivity;
import com.beltetec.reader.ui.widget.SwitchButton;
import com.beltetec.reader.util.AppUtils;
import com.beltetec.reader.util.FontUtil;
import com.beltetec.reader.util.SPUtils;
import com.beltetec.reader.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 阅读菜单面板,包含上下两个菜单界面.
 */
public class PanelParentView extends AbstractPanel implements View.OnClickListener {
    /**
     * The three root views added to the reader container in init; show and hide animate and toggle
     * all three together.
     */
    private View bottomView;
    private View topView;
    /**
     * The side overlay holding the feedback button; tapping its background hides the whole panel
     * once show has made it clickable.
     */
    private View feedbackView;
    private View bottom_line, view_line;
    private LinearLayout ll_progress_content;
    private LinearLayout ll_progress_chapter;
    private LinearLayout ll_bottom;
    private LinearLayout ll_font_select;
    /**
     * Labels for CorrectAdapter's list rows, indexed by row position.
     */
    String[] itemName = {"错字漏字", "内容排版混乱", "章节顺序错乱", "章节缺失或重复", "更新延迟或断更"};
    /**
     * Last uid seen as nearest in a nearby response; starts at 0 and lets requestNearby light the
     * unread marker only when the nearest uid changes.
     */
    private int uid;

    public PanelParentView() {
        init();
    }

    /**
     * Order matters here: the views must be inflated before hide, which calls feedbackView without
     * a null check, and SettingHolder must exist before settingClick and initBgTheme, which both
     * read its fields. fontTypeHolder.init runs last because updateFontType writes to
     * settingHolder.tv_font.
     */
    public void init() {
        bottomView = View.inflate(BootStrap.context, R.layout.popu_parent_bottom, null);
        topView = View.inflate(BootStrap.context, R.layout.popu_parent_top, null);
        feedbackView = View.inflate(BootStrap.context, R.layout.pop_feedback, null);

        // The status-bar spacer in the top view is sized to the device's status-bar height so the
        // top menu sits below it.
        view_line = topView.findViewById(R.id.view_line);
        View viewStatusBar = topView.findViewById(R.id.ll_status_bar);
        RelativeLayout.LayoutParams p =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(BootStrap.context));
        viewStatusBar.setLayoutParams(p);

        // The bottom bar fills the width and is pinned to the bottom of the reader container.
        RelativeLayout.LayoutParams lpBottom = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomView.setLayoutParams(lpBottom);

        // The feedback overlay wraps its content and sits vertically centred on the right edge.
        RelativeLayout.LayoutParams lpFeedBack = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpFeedBack.addRule(RelativeLayout.CENTER_VERTICAL);
        lpFeedBack.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        feedbackView.setLayoutParams(lpFeedBack);

        // All three views share the engine's container, which must be a RelativeLayout for the
        // rules set above to take effect.
        ReaderEngine.getInstance().getContainer().addView(topView);
        ReaderEngine.getInstance().getContainer().addView(bottomView);
        ReaderEngine.getInstance().getContainer().addView(feedbackView);

        // Starts hidden, so the panel only appears through show.
        hide();

        //上面菜单
        topView.findViewById(R.id.iv_marker).setOnClickListener(this);
        topView.findViewById(R.id.iv_map).setOnClickListener(this);
        topView.findViewById(R.id.iv_download).setOnClickListener(this);

        //下面菜单
        bottomView.findViewById(R.id.rl_toggle_night_day).setOnClickListener(this);
        bottomView.findViewById(R.id.rl_setting).setOnClickListener(this);
        bottomView.findViewById(R.id.rl_directory).setOnClickListener(this);
        img_back = (ImageView) topView.findViewById(R.id.img_back);
        iv_download = (ImageView) topView.findViewById(R.id.iv_download);
        iv_map = (ImageView) topView.findViewById(R.id.iv_map);
        img_unread_msg = (ImageView) topView.findViewById(R.id.img_unread_msg);
        iv_marker = (ImageView) topView.findViewById(R.id.iv_marker);
        img_feedback = (ImageView) feedbackView.findViewById(R.id.img_feedback);
        tv_directory = (TextView) bottomView.findViewById(R.id.tv_directory);
        tv_setting = (TextView) bottomView.findViewById(R.id.tv_setting);
        tv_toggle_night_day = (TextView) bottomView.findViewById(R.id.tv_toggle_night_day);

        // Typeface style 1 is applied to the bottom menu labels here and to most other labels in
        // this panel.
        FontUtil.setTypeface(1, tv_toggle_night_day, tv_directory, tv_setting);

        ll_progress = (LinearLayout) bottomView.findViewById(R.id.ll_progress);
        ll_setting = (LinearLayout) bottomView.findViewById(R.id.ll_setting);
        ll_progress_chapter = (LinearLayout) bottomView.findViewById(R.id.ll_progress_chapter);
        ll_progress_content = (LinearLayout) bottomView.findViewById(R.id.ll_progress_content);
        ll_font_select = (LinearLayout) bottomView.findViewById(R.id.ll_font_select);
        ll_bottom = (LinearLayout) bottomView.findViewById(R.id.ll_bottom);
        bottom_line = bottomView.findViewById(R.id.bottom_line);
        //返回键
        topView.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReaderEngine.getInstance().getActivity().finish();
            }
        });
        img_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReaderEngine.getInstance().getActivity().startActivity(new Intent(ReaderEngine.getInstance().getActivity(), FeedBackActivity.class));
            }
        });

        // Taps anywhere on the overlay close the panel, but only after show has made the view
        // clickable.
        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        //进度条
        initProgress();
        settingHolder = new SettingHolder(ll_setting);
        settingClick();
        fontTypeHolder = new FontTypeHolder(ll_font_select);
        initBgTheme();
        settingHolder.init();
        fontTypeHolder.init();
    }

    @Override
    public void show() {
        resetView();
        if (topView != null) {
            topView.startAnimation(enterTop);
            topView.setVisibility(View.VISIBLE);
        }
        if (bottomView != null) {
            bottomView.startAnimation(enterBottom);
            bottomView.setVisibility(View.VISIBLE);
        }
        if (feedbackView != null) {
            feedbackView.startAnimation(enterBottom);
            feedbackView.setVisibility(View.VISIBLE);
        }
        requestNearby();
        setProgressData();
        ScreenUtils.showOrGoneStatusBar(ReaderEngine.getInstance().getActivity(), true);
        // 延迟后才允许点击反馈区域关闭面板
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    ReaderEngine.getInstance().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            feedbackView.setClickable(true);
                        }
                    });
                } catch (Exception e) {

                }
            }
        }).start();
    }

    @Override
    public void hide() {
        feedbackView.setClickable(false);
        if (topView != null) {
            topView.startAnimation(outTop);
            topView.setVisibility(View.GONE);
        }
        if (bottomView != null) {
            bottomView.startAnimation(outBottom);
            bottomView.setVisibility(View.GONE);
        }
        if (feedbackView != null) {
            feedbackView.startAnimation(outBottom);
            feedbackView.setVisibility(View.GONE);
        }
        ScreenUtils.showOrGoneStatusBar(ReaderEngine.getInstance().getActivity(), false);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the clicks registered in init for the top and bottom menus; other ids fall
        // through and do nothing.
        switch (v.getId()) {
            case R.id.rl_toggle_night_day:
                toggleNightOrDay();
                // initBgTheme re-reads night mode after the toggle so the menu backgrounds match
                // the new mode.
                initBgTheme();
                break;
            case R.id.rl_setting:
                //设置
                ll_progress.setVisibility(View.GONE);
                ll_setting.setVisibility(View.VISIBLE);
                // Re-reads saved brightness, font size, switch states and background so the
                // settings area reflects current values each time it opens.
                settingHolder.init();
                feedbackView.setVisibility(View.GONE);
                break;
            case R.id.iv_marker:
                //顶部书签
                PanelManager.getInstance().showOrGone(PanelParentView.class);
                new PanelBookMarkView(topView).show();
                break;
            case R.id.rl_directory:
                //底部菜单目录
                Intent intent = new Intent(ReaderEngine.getInstance().getActivity(), BookDirsActivity.class);
                intent.putExtra("book", ChapterCache.CACHE.getBook());
                // Request code 1001 lets the activity identify the chapter-list result.
                ReaderEngine.getInstance().getActivity().startActivityForResult(intent, 1001);
                break;
            case R.id.iv_map:
                //上部菜单探讨
                String session_id = (String) SPUtils.get(ReaderEngine.getInstance().getActivity(), "session_id", "");
                if (session_id == null || session_id.equals("")) {
                    Tip.show("登录后才可查看附近的人！");
                } else {
                    // Opening the map clears the unread marker that requestNearby may have set.
                    img_unread_msg.setVisibility(View.GONE);
                    PanelManager.getInstance().showOrGone(PanelParentView.class);
                    new PanelMapView(bottomView).show();
                }
                break;
            case R.id.iv_download:
                //上部菜单下载
                Intent intentDownload = new Intent(ReaderEngine.getInstance().getActivity(), BookDirsActivity.class);
                intentDownload.putExtra("book", ChapterCache.CACHE.getBook());
                // Opens the same chapter-list activity with curPage 1 and without waiting for a
                // result.
                intentDownload.putExtra("curPage", 1);
                ReaderEngine.getInstance().getActivity().startActivity(intentDownload);
                break;
        }
    }

    /**
     * Sends one report over Volley for the given book; the parameters are built when the request
     * asks for them, from the captured arguments, and both the response and any error are ignored.
     */
    private void correct(final int bookid, final int errType, final String errMsg) {
        HPJsonRequest request = HPRequest.getJsonRequest(new IJsonRequestCallback() {
            @Override
            public void onResponse(JSONObject response) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("funid", "82");
                params.put("uuid", AppUtils.getUID(BootStrap.context));
                params.put("channel", AppUtils.getChannelId(BootStrap.context));
                params.put("bookid", bookid + "");
                params.put("error_type", errType + "");
                params.put("bug_content", errMsg);
                return params;
            }
        }, BootStrap.context);
        ReaderApplication.getRequestQueue().add(request);
    }

    /**
     * Places the drawable above the text at its intrinsic size, replacing any compound drawables
     * already set.
     */
    private void setDrawableTop(TextView tv, int resId) {
        Drawable top = BootStrap.context.getResources().getDrawable(
                resId);
        tv.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
    }

    SettingHolder settingHolder;
    private ImageView img_unread_msg;

    //上部菜单面板布局        探   离     线
    private ImageView img_back;               //退出返回键
    private ImageView img_feedback;  //意见反馈按钮
    private ImageView iv_map;        //地图（探讨）
    private ImageView iv_marker;        //书签
    private ImageView iv_download;   //下载
    TextView tv_last;
    TextView tv_next;

    TextView tv_chapter_title;
    SeekBar seek_bar;

    //下部菜单面板  目 设  日夜
    private LinearLayout ll_progress;
    private LinearLayout ll_setting;
    private TextView tv_directory;
    private TextView tv_setting;
    private TextView tv_toggle_night_day;

    //设置菜单
    private class BgClick implements View.OnClickListener {
        /**
         * Background index 0 to 3, matched by settingClick to tiles rl_t1 to rl_t4.
         */
        int theme;

        public BgClick(int theme) {
            this.theme = theme;
        }

        @Override
        public void onClick(View v) {
            setSkin(theme);
            bgSelectItemStyle();
            PanelManager.getInstance().showOrGone(PanelParentView.class);
        }
    }

    /**
     * One-based chapter index chosen by the seek bar: onProgressChanged stores progress + 1, and
     * onStopTrackingTouch opens that chapter.
     */
    private int lastProgress;

    /**
     * 进度条
     */
    private void initProgress() {
        tv_last = (TextView) bottomView.findViewById(R.id.tv_last);
        tv_next = (TextView) bottomView.findViewById(R.id.tv_next);
        tv_chapter_title = (TextView) bottomView.findViewById(R.id.tv_chapter_title);
        seek_bar = (SeekBar) bottomView.findViewById(R.id.seek_bar);
        FontUtil.setTypeface(1, tv_chapter_title, tv_last, tv_next);
        lastProgress = seek_bar.getProgress();

        tv_last.setOnClickListener(new View.OnClickListener() {
            // Does nothing on chapter 1. Otherwise, for example at chapter 5, cc is 4: a locally
            // cached chapter 4 opens directly, else the read-state listener, if any, is asked to
            // jump to it, and update then refreshes the bar and buttons.
            @Override
            public void onClick(View v) {
                if (ChapterCache.CACHE.getCurrentIndex() != 1) {
                    int cc = ChapterCache.CACHE.getCurrentIndex() - 1;
                    if (ChapterSaveManager.hasCached(ChapterCache.CACHE.getBookId(), cc)) {
                        openChapter(cc);
                    } else {
                        if (ReaderEngine.getInstance().getReadStateChangeListener() != null) {
                            ReaderEngine.getInstance().getReadStateChangeListener().jumpChapterWhere(cc);
                        }
                    }
                    update();
                }
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            // Mirrors the previous button: does nothing on the last chapter, otherwise moves to
            // index + 1, cached or through the listener.
            @Override
            public void onClick(View v) {
                if (ChapterCache.CACHE.getCurrentIndex() != ChapterCache.CACHE.size()) {
                    int cc = ChapterCache.CACHE.getCurrentIndex() + 1;
                    if (ChapterSaveManager.hasCached(ChapterCache.CACHE.getBookId(), cc)) {
                        openChapter(cc);
                    } else {
                        if (ReaderEngine.getInstance().getReadStateChangeListener() != null) {
                            ReaderEngine.getInstance().getReadStateChangeListener().jumpChapterWhere(cc);
                        }
                    }
                    update();
                }
            }
        });
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lastProgress = progress + 1;
                tv_chapter_title.setText(ChapterCache.CACHE.getChapters().get(progress).getTitle());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (ChapterSaveManager.hasCached(ChapterCache.CACHE.getBookId(), lastProgress)) {
                    //已缓存
                    openChapter(lastProgress);
                    update();
                } else {
                    if (ReaderEngine.getInstance().getReadStateChangeListener() != null) {
                        ReaderEngine.getInstance().getReadStateChangeListener().jumpChapterWhere(lastProgress);
                    }
                }
            }
        });
        setProgressData();
    }

    private void setProgressData() {
        // With 10 chapters the maximum is 9, so progress 0 to 9 covers chapter indexes 1 to 10.
        seek_bar.setMax(ChapterCache.CACHE.size() - 1);
        tv_chapter_title.setText(ChapterCache.CACHE.getCurrentCharacter().getTitle());
        update();
    }

    private void update() {
        // Chapter index 3 becomes progress 2, matching the zero-based range set in
        // setProgressData.
        seek_bar.setProgress(ChapterCache.CACHE.getCurrentIndex() - 1);
        // Chapter 1 disables previous and chapter size disables next, each greyed out; the first
        // check wins, so with a single chapter next stays enabled.
        if (ChapterCache.CACHE.getCurrentIndex() == 1) {
            tv_last.setEnabled(false);
            tv_last.setTextColor(Color.GRAY);
            tv_next.setEnabled(true);
            tv_next.setTextColor(BootStrap.context.getResources().getColor(R.color.txt_black));
        } else if (ChapterCache.CACHE.getCurrentIndex() == ChapterCache.CACHE.size()) {
            tv_next.setEnabled(false);
            tv_next.setTextColor(Color.GRAY);
            tv_last.setEnabled(true);
            tv_last.setTextColor(BootStrap.context.getResources().getColor(R.color.txt_black));
        } else {
            tv_last.setEnabled(true);
            tv_last.setTextColor(BootStrap.context.getResources().getColor(R.color.txt_black));
            tv_next.setEnabled(true);
            tv_next.setTextColor(BootStrap.context.getResources().getColor(R.color.txt_black));
        }
        tv_chapter_title.setText(ChapterCache.CACHE.getCurrentCharacter().getTitle());
    }

    private void settingClick() {
        // Both switches write their new state straight to preferences; SettingHolder.init reads
        // the same keys back with a default of false.
        settingHolder.sb_auto_cache.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtils.put(BootStrap.context, "is_auto_cache", isChecked);
            }
        });
        settingHolder.sb_auto_buy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtils.put(BootStrap.context, "buy_not_mention", isChecked);
            }
        });
        settingHolder.tv_min_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each size button applies its Setting size, cast to int, and then highlights
                // itself.
                setFontSize((int) Setting.FONT_SIZE_MIN);
                setFontBg(settingHolder.tv_min_font);
            }
        });
        settingHolder.tv_mid_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFontSize((int) Setting.FONT_SIZE_MID);
                setFontBg(settingHolder.tv_mid_font);
            }
        });
        settingHolder.tv_big_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFontSize((int) Setting.FONT_SIZE_MAX);
                setFontBg(settingHolder.tv_big_font);
            }
        });
        settingHolder.tv_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The font entry swaps the settings area for the font picker; the picker's back
                // arrow swaps them back.
                ll_font_select.setVisibility(View.VISIBLE);
                ll_setting.setVisibility(View.GONE);
            }
        });
        // The brightness range is 0 to 100. The initial value is set before the listener is
        // attached, so opening the menu does not turn off system brightness.
        settingHolder.seek_bar_brightness.setMax(100);
        settingHolder.seek_bar_brightness.setProgress(getCurrentBrightness());
        settingHolder.seek_bar_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any progress change, by drag or by the plus and minus buttons, turns off system
                // brightness and applies the new value.
                SPUtils.put(BootStrap.context, "is_system_brightness", false);
                setBright(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        settingHolder.img_brightness_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curBrightness = getCurrentBrightness();
                // Steps down by 2 only while brightness is above 2, for example 50 to 48;
                // setProgress also fires the seek bar listener.
                if (curBrightness > 2) {
                    settingHolder.seek_bar_brightness.setProgress(curBrightness - 2);
                    setBrightness(curBrightness - 2, (Activity) BootStrap.context);
                }
            }
        });
        settingHolder.img_brightness_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curBrightness = getCurrentBrightness();
                // Steps up by 2 only below 99; 98 becomes 100 and a value past the maximum is
                // clamped by SeekBar. Brightness is applied through the seek bar listener.
                if (curBrightness < 99) {
                    settingHolder.seek_bar_brightness.setProgress(curBrightness + 2);
                }
            }
        });
        settingHolder.ll_auto_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the system-brightness flag, default true, then re-applies the saved
                // brightness so the icon state updates.
                boolean brightness = (boolean) SPUtils.get(BootStrap.context, "is_system_brightness", true);
                SPUtils.put(BootStrap.context, "is_system_brightness", !brightness);
                setBright(SharedPreTool.P.getInt("brightness", 0));
            }
        });
        // Marks the current spacing before the click handlers exist, so the menu opens with the
        // right icon selected.
        lineSpaceStyle();
        settingHolder.linespace_standar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each spacing choice sets the row space and both margins from LineSpaceDefine,
                // then refreshes the icons.
                setLineSpace(LineSpaceDefine.standard1_rowSpace);
                setMarginHeight(LineSpaceDefine.standard1_marginHeight);
                setMarginWidth(LineSpaceDefine.standard1_marginWidth);
                lineSpaceStyle();
            }
        });
        settingHolder.linespace_standar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLineSpace(LineSpaceDefine.standard2_rowSpace);
                setMarginHeight(LineSpaceDefine.standard2_marginHeight);
                setMarginWidth(LineSpaceDefine.standard2_marginWidth);
                lineSpaceStyle();
            }
        });
        settingHolder.linespace_standar3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLineSpace(LineSpaceDefine.standard3_rowSpace);
                setMarginHeight(LineSpaceDefine.standard3_marginHeight);
                setMarginWidth(LineSpaceDefine.standard3_marginWidth);
                lineSpaceStyle();
            }
        });
        // Tiles map to background indexes 0 to 3, the same order bgSelectItemStyle uses.
        settingHolder.rl_t1.setOnClickListener(new BgClick(0));
        settingHolder.rl_t2.setOnClickListener(new BgClick(1));
        settingHolder.rl_t3.setOnClickListener(new BgClick(2));
        settingHolder.rl_t4.setOnClickListener(new BgClick(3));
    }

    /**
     * Resets all three size buttons to white with grey text, then gives the chosen one the
     * highlight drawable and white text, so only one looks selected.
     */
    private void setFontBg(TextView tv) {
        settingHolder.tv_min_font.setBackgroundColor(Color.parseColor("#FFFFFF"));
        settingHolder.tv_mid_font.setBackgroundColor(Color.parseColor("#FFFFFF"));
        settingHolder.tv_big_font.setBackgroundColor(Color.parseColor("#FFFFFF"));
        int color = Color.parseColor("#868686");
        settingHolder.tv_min_font.setTextColor(color);
        settingHolder.tv_mid_font.setTextColor(color);
        settingHolder.tv_big_font.setTextColor(color);

        tv.setBackgroundResource(R.drawable.btn_shape_13);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * The system-light icon shows selected while the system-brightness flag is on, default true.
     * BootStrap.context must be an Activity here or the cast throws.
     */
    private void setBright(int bright) {
        settingHolder.img_system_light.setSelected((boolean) SPUtils.get(BootStrap.context, "is_system_brightness", true));
        setBrightness(bright, (Activity) BootStrap.context);
    }

    private void lineSpaceStyle() {
        // Spacing types 1 to 3 select the matching icon; any other value leaves the icons
        // unchanged.
        int type = LineSpaceDefine.INSTANCE.getCurrentType();
        switch (type) {
            case 1:
                setLineSpaceIcon(settingHolder.linespace_standar1, R.drawable.icon_line_space_big_selected);
                break;
            case 2:
                setLineSpaceIcon(settingHolder.linespace_standar2, R.drawable.icon_line_space_mid_selected);
                break;
            case 3:
                setLineSpaceIcon(settingHolder.linespace_standar3, R.drawable.icon_line_space_min_selected);
                break;
            default:
                break;
        }
    }

    /**
     * Resets all three icons to their unselected images before marking the chosen one.
     */
    private void setLineSpaceIcon(ImageView img, int resId) {
        settingHolder.linespace_standar1.setImageResource(R.drawable.icon_line_space_big);
        settingHolder.linespace_standar2.setImageResource(R.drawable.icon_line_space_mid);
        settingHolder.linespace_standar3.setImageResource(R.drawable.icon_line_space_min);
        img.setImageResource(resId);
    }

    /**
     * 背景
     */
    private void bgSelectItemStyle() {
        // Themes 0 to 3 move the marker to rl_t1 to rl_t4; any other value leaves the markers as
        // they are.
        int curTheme = Setting.INSTANCE.getTheme();
        switch (curTheme) {
            case 0:
                setReadBgItemVisibility(settingHolder.rl_t1);
                break;
            case 1:
                setReadBgItemVisibility(settingHolder.rl_t2);
                break;
            case 2:
                setReadBgItemVisibility(settingHolder.rl_t3);
                break;
            case 3:
                setReadBgItemVisibility(settingHolder.rl_t4);
                break;
            default:
                break;
        }
    }

    /**
     * Child 1 of each tile is its selection marker: all four are hidden, then the chosen tile's
     * marker is shown.
     */
    private void setReadBgItemVisibility(RelativeLayout rl) {
        settingHolder.rl_t1.getChildAt(1).setVisibility(View.GONE);
        settingHolder.rl_t2.getChildAt(1).setVisibility(View.GONE);
        settingHolder.rl_t3.getChildAt(1).setVisibility(View.GONE);
        settingHolder.rl_t4.getChildAt(1).setVisibility(View.GONE);
        rl.getChildAt(1).setVisibility(View.VISIBLE);
    }

    private void initBgTheme() {
        // Night mode uses dark drawables and a dark fill with a slightly lighter divider; day mode
        // uses light drawables, white and a pale divider.
        if (Setting.INSTANCE.isNightMode()) {
            int color = Color.parseColor("#222222");
            settingHolder.ll_setting_content.setBackgroundResource(R.drawable.shoucang_bofang_bg_night);
            ll_progress_chapter.setBackgroundResource(R.drawable.icon_read_progress_bg_night);
            ll_progress_content.setBackgroundResource(R.drawable.shoucang_bofang_bg_night);
            ll_bottom.setBackgroundColor(color);
            topView.setBackgroundColor(color);
            bottom_line.setBackgroundColor(Color.parseColor("#444444"));
            ll_font_select.setBackgroundColor(color);
        } else {
            int color = Color.parseColor("#FFFFFF");
            settingHolder.ll_setting_content.setBackgroundResource(R.drawable.shoucang_bofang_bg);
            ll_progress_chapter.setBackgroundResource(R.drawable.icon_read_progress_bg);
            ll_progress_content.setBackgroundResource(R.drawable.shoucang_bofang_bg);
            ll_bottom.setBackgroundColor(color);
            topView.setBackgroundColor(color);
            bottom_line.setBackgroundColor(Color.parseColor("#EFEFEF"));
            ll_font_select.setBackgroundColor(color);
        }
    }

    //重置界面为进度菜单
    private void resetView() {
        // The progress area and the feedback overlay come back, and the settings and font picker
        // are hidden, whatever the user left open last time.
        ll_progress.setVisibility(View.VISIBLE);
        ll_setting.setVisibility(View.GONE);
        feedbackView.setVisibility(View.VISIBLE);
        ll_font_select.setVisibility(View.GONE);
    }


    /*------------------------字体-------------------------*/
    FontTypeHolder fontTypeHolder;

    /**
     * 字体选择
     */
    class FontTypeHolder {
        @InjectView(R.id.rl_default)
        RelativeLayout rl_default;
        @InjectView(R.id.rl_fzzy)
        RelativeLayout rl_fzzy;
        @InjectView(R.id.rl_jdyy)
        RelativeLayout rl_jdyy;
        @InjectView(R.id.tv_font_title)
        TextView tv_font_title;
        @InjectView(R.id.tv_sys_default)
        TextView tv_sys_default;
        @InjectView(R.id.tv_fzzyj)
        TextView tv_fzzyj;
        @InjectView(R.id.tv_jdytj)
        TextView tv_jdytj;
        @InjectView(R.id.img_font_back)
        ImageView img_font_back;

        View view;

        public FontTypeHolder(View view) {
            this.view = view;
            ButterKnife.inject(this, view);
        }

        private void init() {
            FontUtil.setTypeface(1, tv_fzzyj, tv_jdytj, tv_sys_default, tv_font_title);
            updateFontType();
            clickEvent();
        }

        private void clickEvent() {
            // Back returns to the settings area and re-inits it, so the font label and other
            // values shown there are current.
            img_font_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_font_select.setVisibility(View.GONE);
                    ll_setting.setVisibility(View.VISIBLE);
                    settingHolder.init();
                }
            });
            rl_default.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each option applies typeface 1, 2 or 3 through the inherited setter and then
                    // moves the selection mark.
                    setTypeface(1);
                    updateFontType();
                }
            });
            rl_fzzy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setTypeface(2);
                    updateFontType();
                }
            });
            rl_jdyy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setTypeface(3);
                    updateFontType();
                }
            });
        }
    }

    /**
     * Typefaces 1 to 3 select child 1 of the matching row, clear the other two and set the
     * settings font label; any other value changes nothing.
     */
    private void updateFontType() {
        int current = TypefaceDefine.INSTANCE.getCurrent();
        switch (current) {
            case 1:
                fontTypeHolder.rl_default.getChildAt(1).setSelected(true);
                fontTypeHolder.rl_fzzy.getChildAt(1).setSelected(false);
                fontTypeHolder.rl_jdyy.getChildAt(1).setSelected(false);
                settingHolder.tv_font.setText("默认字体");
                break;
            case 2:
                fontTypeHolder.rl_default.getChildAt(1).setSelected(false);
                fontTypeHolder.rl_fzzy.getChildAt(1).setSelected(true);
                fontTypeHolder.rl_jdyy.getChildAt(1).setSelected(false);
                settingHolder.tv_font.setText("方正准圆");
                break;
            case 3:
                fontTypeHolder.rl_default.getChildAt(1).setSelected(false);
                fontTypeHolder.rl_fzzy.getChildAt(1).setSelected(false);
                fontTypeHolder.rl_jdyy.getChildAt(1).setSelected(true);
                settingHolder.tv_font.setText("经典圆体");
                break;
        }
    }

    /**
     * 设置菜单布局
     */
    class SettingHolder {
        @InjectView(R.id.tv_auto_cache)
        TextView tv_auto_cache;
        @InjectView(R.id.tv_auto_cache_desc)
        TextView tv_auto_cache_desc;
        @InjectView(R.id.sb_auto_cache)
        SwitchButton sb_auto_cache;
        @InjectView(R.id.tv_auto_buy)
        TextView tv_auto_buy;
        @InjectView(R.id.sb_auto_buy)
        SwitchButton sb_auto_buy;
        @InjectView(R.id.tv_min_font)
        TextView tv_min_font;
        @InjectView(R.id.tv_mid_font)
        TextView tv_mid_font;
        @InjectView(R.id.tv_big_font)
        TextView tv_big_font;
        @InjectView(R.id.tv_font)
        TextView tv_font;
        @InjectView(R.id.ll_auto_light)
        LinearLayout ll_auto_light;
        @InjectView(R.id.img_brightness_minus)
        ImageView img_brightness_minus;
        @InjectView(R.id.img_brightness_plus)
        ImageView img_brightness_plus;
        @InjectView(R.id.seek_bar_brightness)
        SeekBar seek_bar_brightness;
        @InjectView(R.id.linespace_standar1)
        ImageView linespace_standar1;
        @InjectView(R.id.linespace_standar2)
        ImageView linespace_standar2;
        @InjectView(R.id.linespace_standar3)
        ImageView linespace_standar3;
        @InjectView(R.id.img_system_light)
        ImageView img_system_light;
        @InjectView(R.id.rl_t1)
        RelativeLayout rl_t1;
        @InjectView(R.id.rl_t2)
        RelativeLayout rl_t2;
        @InjectView(R.id.rl_t3)
        RelativeLayout rl_t3;
        @InjectView(R.id.rl_t4)
        RelativeLayout rl_t4;
        @InjectView(R.id.ll_setting_content)
        LinearLayout ll_setting_content;


        View view;

        public SettingHolder(View view) {
            this.view = view;
            ButterKnife.inject(this, view);
        }

        /**
         * Re-applies saved brightness, highlights the size button by exact float match with MAX or
         * MID, treating any other size as the minimum, restores both switches with default false
         * and marks the current background.
         */
        public void init() {
            FontUtil.setTypeface(1, tv_auto_buy, tv_auto_cache, tv_auto_cache_desc, tv_big_font, tv_font, tv_mid_font, tv_min_font, tv_big_font);
            setBright(SharedPreTool.P.getInt("brightness", 0));
            float fontSize = Setting.INSTANCE.getFontSize();
            if (fontSize == Setting.FONT_SIZE_MAX) setFontBg(tv_big_font);
            else if (fontSize == Setting.FONT_SIZE_MID) setFontBg(tv_mid_font);
            else setFontBg(tv_min_font);
            boolean is_check = (boolean) SPUtils.get(BootStrap.context, "buy_not_mention", false);
            sb_auto_buy.setChecked(is_check);
            boolean is_auto_cache = (boolean) SPUtils.get(BootStrap.context, "is_auto_cache", false);
            sb_auto_cache.setChecked(is_auto_cache);
            bgSelectItemStyle();
        }
    }

    /**
     * Shows one row per itemName entry, reusing convertView when one is passed in and setting text
     * and typeface 2 on each row.
     */
    private final class CorrectAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return itemName.length;
        }

        @Override
        public Object getItem(int position) {
            return itemName[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(ReaderEngine.getInstance().getActivity(), R.layout.item_dialog_list_correct, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_content);
            FontUtil.setTypeface(2, textView);
            textView.setText(itemName[position]);
            return convertView;
        }
    }

    /**
     * Does nothing when the session id is missing or empty; otherwise it POSTs a request whose
     * parameters re-read the session id when they are built.
     */
    private void requestNearby() {
        //判断session_id是否为空，为空不发请求
        String session_id = (String) SPUtils.get(ReaderEngine.getInstance().getActivity(), "session_id", "");
        if (session_id == null || session_id.equals("")) {
        } else {
            HPGsonRequest<MapEntry> request = new HPGsonRequest<MapEntry>(ReaderEngine.getInstance().getActivity(),
                    Request.Method.POST, "https://api.example:19062/", MapEntry.class, new IRequestCallback<MapEntry>() {
                @Override
                public void onResponse(MapEntry response) {
                    // Only a status of 0 with at least one entry is used; any other reply hides
                    // the marker.
                    if (response != null && response.status == 0 && response.data != null && response.data.size() > 0) {
                        // With the first entry closer than 10, the marker shows only when its uid
                        // differs from the last one stored: uid 42 after 0 shows it and stores 42,
                        // and a later 42 leaves the marker as it is. A farther entry hides it.
                        if (Double.parseDouble(response.data.get(0).distance) < 10) {
                            if (uid != response.data.get(0).uid)
                                img_unread_msg.setVisibility(View.VISIBLE);
                            uid = response.data.get(0).uid;
                        } else {
                            img_unread_msg.setVisibility(View.GONE);
                        }
                    } else {
                        img_unread_msg.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }

                @Override
                public Map<String, String> getRequestParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("funid", "81");
                    params.put("uuid", AppUtils.getUID(ReaderEngine.getInstance().getActivity()));
                    params.put("channel", AppUtils.getChannelId(ReaderEngine.getInstance().getActivity()));
                    String session_id = (String) SPUtils.get(ReaderEngine.getInstance().getActivity(), "session_id", "");
                    if (!StringUtils.isNullOrEmpty(session_id)) {
                        params.put("session_id", session_id);
                    }

                    return params;
                }
            });
            ReaderApplication.getRequestQueue().add(request);
        }
    }
}
