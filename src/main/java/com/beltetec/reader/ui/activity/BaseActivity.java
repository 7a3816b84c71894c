/*
 * Base for the app's activities. onCreate builds an activity-scoped Dagger graph from the
 * subclass's modules plus an ActivityModule and injects the activity into it. The title-bar
 * helpers find shared view ids and connect the back, search and next controls to hooks that
 * subclasses can override. onResume and onPause report the screen to MobclickAgent analytics.
 */
package com.beltetec.reader.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.app.ReaderApplication;
import com.beltetec.reader.di.ActivityModule;
import com.umeng.analytics.MobclickAgent;

import dagger.ObjectGraph;

import java.util.List;

/**
 * activity基础类
 */
public abstract class BaseActivity extends FragmentActivity {

  private ImageView iv_back;
  private ImageView iv_search;
  private TextView tv_title;
  private Button btn_next;
  public Context mContext;

  private ObjectGraph activityScopeGraph;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = this;
    injectDependencies();
  }

  /**
   * Call this after setContentView with a layout that holds all four ids. Otherwise findViewById
   * returns null and setText throws. setBackImage and the right-button setters rely on the fields
   * this method fills.
   */
  public void initTitleBarWithTitle(String title) {
    iv_back = (ImageView) findViewById(R.id.iv_back);
    iv_search = (ImageView) findViewById(R.id.iv_search);
    tv_title = (TextView) findViewById(R.id.tv_title);
    btn_next = (Button) findViewById(R.id.btn_next);
    tv_title.setText(title);

    iv_back.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        doBack();
      }
    });


  }

  public void doBack() {
    finish();
  }

  public void setBackImage(int resourceId) {
    iv_back.setImageResource(resourceId);
  }

  /**
   * Search and next share the right-hand slot, so showing one hides the other. Hiding search
   * leaves the next button's visibility unchanged.
   */
  public void setRightSearchBtn(boolean bool) {
    if (bool) {
      iv_search.setVisibility(View.VISIBLE);
      btn_next.setVisibility(View.INVISIBLE);
      iv_search.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          doRightSearchClick();
        }
      });
    }else {
      iv_search.setVisibility(View.INVISIBLE);
    }
  }

  public void setRightNextBtn(boolean bool, String title) {
    if (bool) {
      btn_next.setVisibility(View.VISIBLE);
      btn_next.setText(title);
      iv_search.setVisibility(View.INVISIBLE);
      btn_next.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          doRightNextClick();
        }
      });
    }else {
      btn_next.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * These do nothing by default. Subclasses override them to react to the right-hand buttons.
   */
  public void doRightSearchClick() {

  }

  public void doRightNextClick() {

  }

  /**
   * Before injectDependencies has built the graph, this call does nothing.
   */
  public void inject(Object object) {
    if (activityScopeGraph != null)
      activityScopeGraph.inject(object);
  }

  private void injectDependencies() {
    ReaderApplication app = (ReaderApplication) getApplication();
    // getModules must return a mutable list because ActivityModule is appended to it. A list from
    // Arrays.asList or Collections.emptyList would throw UnsupportedOperationException here.
    List<Object> activityScopeModules = getModules();
    activityScopeModules.add(new ActivityModule(this));
    activityScopeGraph = app.plus(activityScopeModules);
    inject(this);
  }

  /**
   * This is separate from onCreate, so a subclass calls it after setContentView once its views
   * exist.
   */
  public void injectViews() {
    ButterKnife.inject(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }


  protected abstract List<Object> getModules();

  @Override
  protected void onResume() {
    super.onResume();
    // onResume and onPause are paired so the analytics library can time each visit to the screen.
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

}
