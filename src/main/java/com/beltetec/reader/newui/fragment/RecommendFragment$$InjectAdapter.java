/*
 * Dagger binding that creates RecommendFragment and fills its injected members. attach looks up
 * two bindings by key: the provided BookRecommendPresenter and the members injection of
 * BaseFragment. getDependencies reports both as member-injection dependencies. get builds the
 * fragment with its no-argument constructor and passes it to injectMembers, which sets presenter
 * and then lets the BaseFragment binding inject inherited fields, so attach must run first.
 */
package com.beltetec.reader.newui.fragment;

import com.beltetec.reader.ui.presenter.book.BookRecommendPresenter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RecommendFragment$$InjectAdapter extends Binding<RecommendFragment> implements Provider<RecommendFragment>, MembersInjector<RecommendFragment> {
  private Binding<BookRecommendPresenter> presenter;
  private Binding<com.beltetec.reader.ui.fragment.BaseFragment> supertype;

  public RecommendFragment$$InjectAdapter() {
    // Two keys are registered: the plain class name for providing instances and the members/ key
    // for injecting into existing ones; false marks the binding as not a singleton.
    super("com.beltetec.reader.newui.fragment.RecommendFragment", "members/com.beltetec.reader.newui.fragment.RecommendFragment", false, RecommendFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    presenter = (Binding<BookRecommendPresenter>) linker.requestBinding("com.beltetec.reader.ui.presenter.book.BookRecommendPresenter", RecommendFragment.class, getClass().getClassLoader());
    supertype = (Binding<com.beltetec.reader.ui.fragment.BaseFragment>) linker.requestBinding("members/com.beltetec.reader.ui.fragment.BaseFragment", RecommendFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RecommendFragment get() {
    RecommendFragment result = new RecommendFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RecommendFragment object) {
    object.presenter = presenter.get();
    supertype.injectMembers(object);
  }

}
