package com.beltetec.reader.newui.activity;

import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.ui.presenter.user.PersonPresenter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's inject method(s) and field(s). In addition to residing in the
 * object graph as members of this object, this binding ensures that all injectable members of
 * all superclasses are also injected.
 */
public final class UserActivity$$InjectAdapter extends Binding<UserActivity>
    implements Provider<UserActivity>, MembersInjector<UserActivity> {
  private Binding<UserDao> userDao;
  private Binding<PersonPresenter> presenter;
  private Binding<BaseActivity> supertype;

  public UserActivity$$InjectAdapter() {
    super("com.beltetec.reader.newui.activity.UserActivity", "members/com.beltetec.reader.newui.activity.UserActivity", false, UserActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    userDao = (Binding<UserDao>) linker.requestBinding("com.beltetec.reader.domain.user.dao.UserDao", UserActivity.class, getClass().getClassLoader());
    presenter = (Binding<PersonPresenter>) linker.requestBinding("com.beltetec.reader.ui.presenter.user.PersonPresenter", UserActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.beltetec.reader.newui.activity.BaseActivity", UserActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependencies for an object graph. This
   * includes injected fields and constructor parameters.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userDao);
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding.
   */
  @Override public UserActivity get() {
    UserActivity result = new UserActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying their dependencies.
   */
  @Override public void injectMembers(UserActivity object) {
    object.userDao = userDao.get();
    object.presenter = presenter.get();
    supertype.injectMembers(object);
  }

}
