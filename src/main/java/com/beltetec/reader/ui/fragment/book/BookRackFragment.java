/*
 * Shows the user's book rack as a three-column grid, switches it into an edit mode for deleting or
 * giving away selected books, and runs a header with a sign-in button and a poster banner.
 * BookrackPresenter drives loading: the fragment registers itself as the presenter's view, and the
 * presenter calls back into renderBooks, showBanner, updateSignStatus and the loading and error
 * methods. List state lives in the single books collection that both adapters wrap. The edit and
 * selection methods rewrite flags on its items and then refill it, while selectCount and giveCount
 * track the selection for the delete and give buttons. onResume leaves edit mode and reloads
 * through the presenter.
 */
package com.beltetec.reader.ui.fragment.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.selvobex.reader.core.utils.Tip;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogUtils;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.pedrogomez.renderers.RendererAdapter;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.domain.bookrack.BookRack;
import com.beltetec.reader.domain.select.Poster;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.domain.user.interactor.GetSignIn;
import com.beltetec.reader.domain.user.interactor.UpdateUser;
import com.beltetec.reader.newui.activity.WebViewActivity;
import com.beltetec.reader.newui.widget.cornerdialog.BaseDialog;
import com.beltetec.reader.newui.widget.cornerdialog.GiveTipsDialog;
import com.beltetec.reader.support.UserRequestHelper;
import com.beltetec.reader.ui.fragment.BaseFragment;
import com.beltetec.reader.ui.presenter.book.BookrackPresenter;
import com.beltetec.reader.ui.renderer.book.BookRackCollection;
import com.beltetec.reader.ui.renderer.book.bookrack.BookRackRendererAdapterFactory;
import com.beltetec.reader.ui.renderer.book.bookrack2.BookRack2RendererAdapterFactory;
import com.beltetec.reader.ui.widget.NoScrollGridView;
import com.beltetec.reader.ui.widget.NoScrollListView;
import com.beltetec.reader.util.AppUtils;
import com.beltetec.reader.util.CommonUtil;
import com.beltetec.reader.util.FontUtil;
import com.beltetec.reader.util.NetUtils;
import com.beltetec.reader.util.ReaderUtils;
import com.beltetec.reader.util.SPUtils;
import com.beltetec.reader.util.StringUtils;
import com.beltetec.reader.util.T;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

public class BookRackFragment extends BaseFragment implements BookrackPresenter.View {

    /**
     * initializeGridView reads both factories in onViewCreated, so these injected fields have to
     * be filled by then.
     */
    @Inject
    BookRackRendererAdapterFactory adapterFactory;
    @Inject
    BookRack2RendererAdapterFactory adapterFactory2;
    @Inject
    BookrackPresenter bookrackPresenter;

    @InjectView(R.id.fl_loading)
    FrameLayout flLoading;
    @InjectView(R.id.fl_connect_error)
    FrameLayout flConnectError;
    @InjectView(R.id.v_empty_case)
    LinearLayout vEmptyCase;
    @InjectView(R.id.sv_content)
    ScrollView svContent;
    @InjectView(R.id.gv_books)
    NoScrollGridView gvBooks;
    @InjectView(R.id.lv_books)
    NoScrollListView lvBooks;

    /**
     * adapter feeds the grid and is the one refreshAdapter notifies; adapter2 feeds the list view,
     * which refreshAdapter hides each time.
     */
    private RendererAdapter<BookRack> adapter;
    private RendererAdapter<BookRack> adapter2;
    @InjectView(R.id.ll_edit_bottom)
    LinearLayout llEditMenu;
    @InjectView(R.id.btn_del)
    Button btnDel;
    @InjectView(R.id.btn_give)
    Button btnGive;
    @InjectView(R.id.btn_done)
    Button btnDone;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_tag)
    TextView tvTag;
    @InjectView(R.id.tv_sign)
    TextView tvSign;

    /**
     * isEditStatus is true from enterEdit until exitEditFromMain, and backPressed uses it to
     * decide whether to consume the back press.
     */
    public boolean isEditStatus = false;
    /**
     * Both adapters hold this same instance, so its contents are replaced in place and it is never
     * swapped for a new collection. refreshAdapter appends empty placeholder items, and
     * removeEmptyItem strips them before edit mode and before a delete.
     */
    private BookRackCollection books = new BookRackCollection();
    /**
     * signUrl stays empty unless showBanner receives a four-part action. doSign opens it in a web
     * page when it is set, and otherwise signs in through the client request.
     */
    private String signUrl = "";
    /**
     * cbDelCache is replaced each time the delete dialog is inflated, and it is read when that
     * dialog is confirmed.
     */
    CheckBox cbDelCache;

    /**
     * select_id holds the book id that opened edit mode, and showEdit preselects that book.
     * exitEdit clears it.
     */
    String select_id;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_bookrack;
    }

    /**
     * Adapters are created before the presenter starts because renderBooks and isAlreadyLoaded use
     * adapter, which would still be null otherwise.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeGridView();
        bookrackPresenter.setView(this);
        bookrackPresenter.initialize();
        FontUtil.setTypeface(1, btnDone, btnDel);
        FontUtil.setTypeface(1, tvTitle, tvSign);
        FontUtil.setTypeface(2, tvTag);
        initHeaderView();
        gvBooks.setFocusable(false);
    }

    private void initializeGridView() {
        adapter = adapterFactory.getBookRackRendererAdapter(books);
        gvBooks.setAdapter(adapter);

        adapter2 = adapterFactory2.getBookRack2RendererAdapter(books);
        lvBooks.setAdapter(adapter2);
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override public void hideLoading() {
        flLoading.setVisibility(View.GONE);
    }

    @Override public void showLoading() {
        flLoading.setVisibility(View.VISIBLE);
    }

    @Override public void showConnectionErrorMessage() {
        flConnectError.setVisibility(View.VISIBLE);
    }

    @Override public void showEmptyCase() {

    }

    @Override public void showDefaultTitle() {

    }

    @Override public boolean isReady() {
        return isAdded();
    }

    /**
     * The count includes placeholder cells, so any non-empty load reports true here.
     */
    @Override public boolean isAlreadyLoaded() {
        return adapter.getCount() > 0;
    }

    @Override public void renderBooks(List<BookRack> bookRacks) {
        books.clear();
        books.addAll(bookRacks);

        refreshAdapter();
    }

    /**
     * The grid is padded to a multiple of three. For example, 4 books gives 4 % 3 = 1, so two
     * empty items are added to make 6. 5 books gets one empty item, and 6 books gets none. Calling
     * this again on a padded list adds nothing.
     */
    private void refreshAdapter() {
        // Pad the grid with empty placeholders so each row has three cells
        switch(books.size() % 3) {
            case 1:
                BookRack bookRackEmpty1 = new BookRack();
                BookRack bookRackEmpty2 = new BookRack();
                bookRackEmpty1.setIsEmpty(true);
                bookRackEmpty2.setIsEmpty(true);
                books.add(bookRackEmpty1);
                books.add(bookRackEmpty2);
                break;
            case 2:
                BookRack bookRackEmpty = new BookRack();
                bookRackEmpty.setIsEmpty(true);
                books.add(bookRackEmpty);
                break;
            default:
                break;
        }

        // The empty view shows only when there are no items at all. An empty list is never padded
        // because 0 % 3 is 0.
        showEmptyBook(books.size() > 0 ? false : true);
        adapter.notifyDataSetChanged();
        lvBooks.setVisibility(View.GONE);
    }

    /**
     * The presenter starts edit mode with a book id. Flags and the menu are set first, then
     * showEdit rebuilds the list with that book selected. refreshAdapter runs last to pad the grid
     * again, because showEdit removed the placeholders.
     */
    @Override
    public void enterEdit(String book_id) {
        this.select_id = book_id;
        enterEdit();
        showEdit(books.getAsList());
        refreshAdapter();
    }

    public void enterEdit() {
        isEditStatus = true;
        llEditMenu.setVisibility(View.VISIBLE);
        llEditMenu.setClickable(true);
    }

    /**
     * Marks items as being edited, and if select_id is set, selects the matching book and enables
     * or disables the give button from that book's can_give flag. The loop stops at the first item
     * that has no book id, and items after it keep their flags. The counters are rebuilt only from
     * select_id.
     */
    public void showEdit(Collection<BookRack> bookRacks) {
        books.clear();
        selectCount = 0;

        for (BookRack bookRack : bookRacks) {
            if (null == bookRack.getBook_id()) {
                break;
            }
            bookRack.setIsEdit(1);
            if (null != select_id) {
                if (bookRack.getBook_id().equals(select_id)) {
                    bookRack.setIsSelect(1);
                    selectCount++;
                    showButton();
                    if (bookRack.getCan_give() == 1) {
                        giveCount = 1;
                        updateGiveCount(true);
                    } else {
                        giveCount = 0;
                        updateGiveCount(false);
                    }
                } else {
                    bookRack.setIsSelect(0);
                }
            }
        }

        // With nothing selected the delete button is disabled, but its label is still updated to
        // show the count.
        if (selectCount == 0) {
            hideButton();
        }
        updateDelCount(selectCount);
        // Items are added back after their flags change, and then placeholders are dropped.
        // refreshAdapter pads the grid again afterwards.
        books.addAll(bookRacks);
        books.removeEmptyItem();
    }

    /**
     * Returns true when it consumed the back press by leaving edit mode, and false so the caller
     * can handle it otherwise.
     */
    public boolean backPressed() {
        boolean result = false;
        if (isEditStatus) {
            exitEditFromMain();
            result = true;
        }
        return result;
    }

    /**
     * Edit flags are cleared by exitEdit before refreshAdapter redraws, so the grid never shows
     * the edit state after leaving edit mode.
     */
    public void exitEditFromMain() {
        exitEdit();
        isEditStatus = false;
        llEditMenu.setVisibility(View.GONE);
        refreshAdapter();
    }

    public void exitEdit() {
        select_id = null;
        hideEdit(books.getAsList());
    }

    /**
     * Unlike showEdit, this loop touches every item, including placeholders.
     */
    public void hideEdit(Collection<BookRack> bookRacks) {
        books.clear();
        for (BookRack bookRack : bookRacks) {
            bookRack.setIsEdit(0);
        }
        books.addAll(bookRacks);
    }

    /**
     * Toggles selection of the tapped book, matched by book id, and keeps the give button in step
     * with the count of givable books. Example: selecting givable book A gives selectCount 1 and
     * giveCount 1, so give is enabled. Selecting givable book B as well gives giveCount 2, so give
     * is disabled and a tip is shown. Deselecting B brings giveCount back to 1 and re-enables
     * give.
     */
    @Override
    public void onSelectUpdate(BookRack bookRack) {
        List<BookRack> rackList = books.getAsList();
        Iterator<BookRack> iterator = rackList.iterator();
        while (iterator.hasNext()) {
            BookRack rack = iterator.next();
            if (rack.getBook_id().equals(bookRack.getBook_id())) {
                if (rack.getIsSelect() == 1) {
                    selectCount--;
                    rack.setIsSelect(0);
                    if (rack.getCan_give() == 1) {
                        giveCount--;
                        if (giveCount == 1) {
                            updateGiveCount(true);
                        } else if (giveCount > 1) {
                            updateGiveCount(false);
                            Tip.show("一次最多只能赠送一本书");
                        } else {
                            updateGiveCount(false);
                        }
                    }
                } else {
                    selectCount++;
                    rack.setIsSelect(1);
                    showButton();
                    if (rack.getCan_give() == 1) {
                        giveCount++;
                        if (giveCount == 1) {
                            updateGiveCount(true);
                        } else if (giveCount > 1) {
                            updateGiveCount(false);
                            Tip.show("一次最多只能赠送一本书");
                        } else {
                            updateGiveCount(false);
                        }
                    }
                }
                break;
            }
        }
        // The collection is refilled from the edited list and padded again for the grid.
        books.clear();
        books.addAll(rackList);
        refreshAdapter();

        // This second pass works out from the item flags, not from selectCount, whether anything
        // is still selected, and disables delete if nothing is.
        boolean status = false;

        Iterator<BookRack> iterator2 = rackList.iterator();
        while (iterator2.hasNext()) {
            BookRack rack = iterator2.next();
            if (rack.getIsSelect() == 1) {
                status = true;
            }
        }
        if (!status) {
            hideButton();
        }
        updateDelCount(selectCount);
    }

    /**
     * selectCount and giveCount are shared by showEdit, onSelectUpdate and the delete
     * confirmation. giveCount counts selected books whose can_give is 1.
     */
    public int selectCount = 0;
    public int giveCount = 0;

    public void showButton() {
        btnDel.setEnabled(true);
    }

    private void hideButton() {
        btnDel.setEnabled(false);
    }

    /**
     * The select_del resource is a format string that takes the count, so a count of 2 is filled
     * into the button label.
     */
    private void updateDelCount(int delCount) {
        btnDel.setText(String.format(getResources().getString(R.string.select_del),delCount));
    }
    
    /**
     * Besides toggling clickability, this swaps the background so the button looks disabled when
     * it cannot be used.
     */
    private void updateGiveCount(boolean canGive) {
        btnGive.setClickable(canGive);
        if (canGive) {
            btnGive.setBackgroundResource(R.drawable.btn_shape_13);
        } else {
            btnGive.setBackgroundResource(R.drawable.btn_shape_noclick);
        }
    }

    @OnClick(R.id.btn_del)
    public void onDelClicked(View view) {
        onDelClicked();
    }
    
    /**
     * Builds a bottom dialog from a header titled for deletion and a content view with a checkbox.
     * clickListener handles its taps, and cbDelCache is rebound to this dialog's checkbox.
     */
    public void onDelClicked() {
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.dialog_header, null);
        TextView tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
        tvTitle.setText("删除");
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_del_book, null);
        cbDelCache = (CheckBox) contentView.findViewById(R.id.cb_del);
        Holder holder = new ViewHolder(contentView);
        DialogUtils.showDelDialog(getActivity(), holder, clickListener, DialogPlus.Gravity.BOTTOM, headerView);
    }

    /**
     * The presenter reports the outcome of the remote delete here, and only code 0 counts as
     * success.
     */
    @Override public void delBookSuccess(int code) {
        if (code == 0) {
            T.showShort(getActivity(), "删除书架书籍成功！");
        } else {
            T.showShort(getActivity(), "删除书架书籍失败，请重试！");
        }
    }
    
    /**
     * Handles taps inside the delete dialog: the ll_check row toggles the checkbox, cancel closes
     * the dialog, and ok performs the delete.
     */
    OnClickListener clickListener = new OnClickListener() {

        @Override public void onClick(DialogPlus dialog, View view) {
            switch (view.getId()) {
                case R.id.ll_check:
                    cbDelCache.setChecked(cbDelCache.isChecked() ? false : true);
                    break;
                case R.id.tv_cancel:
                    dialog.dismiss();
                    break;
                // Placeholders are removed first. Each selected book is then deleted locally, its
                // cached files are removed when the checkbox is ticked, and it is dropped from the
                // list. The selected ids are joined with leading dashes, so ids 12 and 40 build
                // "-12-40", which becomes "12-40" for the presenter.
                case R.id.tv_ok:
                    StringBuffer sbBookId = new StringBuffer();
                    books.removeEmptyItem();
                    List<BookRack> rackList = books.getAsList();
                    Iterator<BookRack> iterator = rackList.iterator();
                    while (iterator.hasNext()) {
                        BookRack rack = iterator.next();
                        if (rack.getIsSelect() == 1) {
                            sbBookId.append("-").append(rack.getBook_id());
                            bookrackPresenter.deleteByIdFromLocal(rack.getBook_id());
                            if (cbDelCache.isChecked()) {
                                ReaderUtils.deleteFile(new File(ReaderUtils.getBookPath(rack.getBook_id())));
                                ReaderUtils.deleteFile(new File(ReaderUtils.getBookPathZip(rack.getBook_id())));
                            }
                            iterator.remove();
                        }
                    }
                    books.clear();
                    books.addAll(rackList);
                    refreshAdapter();
                    // Drop the leading "-" separator
                    sbBookId.delete(0, 1);
                    bookrackPresenter.deleteBook(sbBookId.toString());
                    selectCount = 0;
                    updateDelCount(selectCount);
                    hideButton();
                    dialog.dismiss();
                    // isEditStatus is still true at this point, so backPressed leaves edit mode
                    // and redraws the grid.
                    backPressed();
                    break;
            }
        }
    };


    @OnClick(R.id.btn_done)
    public void onDoneClicked(View view) {
        backPressed();
    }

    /**
     * Any selected book that cannot be given aborts with a tip. If no givable book is selected, or
     * more than one is, a tip is shown instead. Only exactly one givable book goes on to sharing.
     */
    @OnClick(R.id.btn_give)
    public void onGiveClicked(View view) {
        if (books == null || books.size() <= 0) {
            return;
        }
        List<BookRack> rackList = books.getAsList();
        Iterator<BookRack> iterator = rackList.iterator();
        int count = 0;
        BookRack temp  = null;
        while (iterator.hasNext()) {
            BookRack rack = iterator.next();
            if (rack.getIsSelect() == 1) {
                if (rack.getCan_give() == 1) {
                    count++;
                    temp = rack;
                } else {
                    Tip.show("选中书籍中包含不可赠送书籍!");
                    return;
                }
            }
        }
        if (temp == null) {
            Tip.show("请选择一本可增送的书籍");
        } else if (count == 1) {
            shareDialog(temp);
        } else {
            Tip.show("一次只能赠送一本书");
        }
    }

    /**
     * The confirmation dialog appears while the is_give_tips preference is true, and that
     * preference defaults to true when it is unset. Pressing ok closes the dialog and goes on to
     * share the same book.
     */
    private void shareDialog(final BookRack bookRack) {
        Boolean isGiveTips = (Boolean) SPUtils.get(getActivity(), "is_give_tips", true);
        if(isGiveTips) {
            final GiveTipsDialog giveTipsDialog = new GiveTipsDialog(getActivity());
            giveTipsDialog.show();
            giveTipsDialog.setCancelable(false);
            giveTipsDialog.setCanceledOnTouchOutside(false);
            giveTipsDialog.setMsg("好友领书后\n您所购买的内容将转移给好友");
            giveTipsDialog.setOkMsg("确定");
            giveTipsDialog.setCancalMsg("取消");
            giveTipsDialog.setBaseDialogListener(new BaseDialog.BaseDialogListener<GiveTipsDialog>() {
                @Override
                public void ok(GiveTipsDialog dialog) {
                    dialog.dismiss();
                    shareClick(bookRack);
                }
                @Override
                public void dismiss() {
                    super.dismiss();
                }
            });
        } else {
            shareClick(bookRack);
        }
    }

    /**
     * The share text lists the book's name, author and type. The target link carries the book id,
     * two user ids and a sign derived from the book id, and the cover is attached only when it is
     * non-empty. Only a successful share leaves edit mode; an error or a cancel just shows a tip.
     */
    public void shareClick(BookRack bookRack) {
        UMShareListener umShareListener = new UMShareListener() {

            @Override public void onResult(SHARE_MEDIA platform) {
                Tip.show("分享成功");
                exitEditFromMain();
            }

            @Override public void onError(SHARE_MEDIA platform, Throwable t) {
                Tip.show("分享出错");
            }

            @Override public void onCancel(SHARE_MEDIA platform) {
                Tip.show("取消分享");
            }
        };

        String content = "书名：" + bookRack.getBook_name() + "\n作者：" + bookRack.getAuthor() + "\n类型：" + bookRack.getType();
        ShareAction shareAction = new ShareAction(getActivity())
            .withTitle("好友送书啦 点击免费领取")
            .withText(content)
            .withTargetUrl("http://www.book-share.example/tssharebook/rebook.php" + "?bookId=" + bookRack.getBook_id()
                + "&" + "uid=" + CommonUtil.getUID(getActivity())
                + "&" + "uuid=" + AppUtils.getUID(getActivity())
                + "&" + "sign=" + StringUtils.getShareBookSign(getActivity(), bookRack.getBook_id()))
            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
            .setCallback(umShareListener);
        String cover = bookRack.getCover();
        if (!StringUtils.isNullOrEmpty(cover)) {
            shareAction.withMedia(new UMImage(getActivity(), bookRack.getCover()));
        }
        shareAction.open();
    }

    /**
     * Reloading goes through the presenter's initialize, the same call used on start and on
     * resume.
     */
    public void refreshList() {
        bookrackPresenter.initialize();
    }

    public void setRankList() {

    }

    public List<BookRack> getRankList() {
        return null;
    }

    public void updateList() {
        bookrackPresenter.updateList();
    }

    @Override public void showPrompt(String msg) {
        T.showShort(getActivity(), msg);
    }
    
    /**
     * Returns false when NetUtils reports no connection, after also showing the connection_error
     * string.
     */
    @Override public boolean checkNet() {
        if (NetUtils.isConnected(getActivity())) {
            return true;
        } else {
            T.showShort(getActivity(), getActivity().getResources().getString(R.string.connection_error));
            return false;
        }
    }
    
    @Override public void showToast() {
        T.showShort(getActivity(), getActivity().getResources().getString(R.string.connection_error));
    }

    /**
     * The poster action is split on '@'. With three parts, for example "open@New@Hot", the title
     * becomes New, the tag becomes Hot, and the action is rewritten to open before the poster is
     * stored for adClick. A fourth part is kept as signUrl. Any other count leaves the header and
     * the stored poster unchanged.
     */
    @Override
    public void showBanner(Poster poster) {
        if(poster == null){
            return;
        }
        // Action format: action@title@tag[@signUrl]
        String[] strs = poster.getAction().split("@");
        if(strs != null && strs.length == 3){
            tvTitle.setText(strs[1]);
            tvTag.setText(strs[2]);
            poster.setAction(strs[0]);
            this.poster = poster;
        }else if(strs != null && strs.length == 4){
            tvTitle.setText(strs[1]);
            tvTag.setText(strs[2]);
            poster.setAction(strs[0]);
            this.poster = poster;
            signUrl = strs[3];
        }
    }

    @Override
    public void showEmptyBook(boolean isNeedShow) {
        vEmptyCase.setVisibility(isNeedShow ? View.VISIBLE : View.GONE);
    }

    /**
     * A status of 1 means the user has already signed in today's label sense; any other value
     * offers the sign-in action.
     */
    @Override
    public void updateSignStatus(int signStatus) {
        if(signStatus == 1){
            tvSign.setText("已签到");
        }else{
            tvSign.setText("立即签到");
        }
    }

    /**
     * Leaving edit mode on every resume means a selection never survives the fragment going to the
     * background. The rack is then reloaded.
     */
    @Override public void onResume() {
        super.onResume();
        exitEditFromMain();
        bookrackPresenter.resume();
        bookrackPresenter.initialize();
    }

    @Override public void onPause() {
        super.onPause();
        bookrackPresenter.pause();
    }

    /**
     * Reports page start and end to the analytics agent as the fragment becomes visible or hidden
     * inside its pager.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            MobclickAgent.onPageStart("BookRackFragment");
        }else{
            MobclickAgent.onPageEnd("BookRackFragment");
        }
    }

    /**
     * The web page is started with request code 1001, but onActivityResult acts only on result
     * code 2001.
     */
    private void doSign(){
        if(signUrl != null && !signUrl.isEmpty()){
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", signUrl);
            intent.putExtra("title", "签到");
            startActivityForResult(intent, 1001);
        }else{
            clientSign();
        }
    }

    /**
     * On success the label is updated, the loading view is hidden, the stored coins are updated
     * from send_coin (optInt gives 0 when it is absent), and a user-changed broadcast is sent. A
     * connection error only hides the loading view. The callback uses the activity captured when
     * the call started.
     */
    private void clientSign(){
        showLoading();
        final Activity activity = getActivity();
        UserRequestHelper.signIn(new GetSignIn.Callback() {
            @Override
            public void onSignInSucceed(JSONObject jsonObject) {
                tvSign.setText("已签到");
                hideLoading();
                T.showShort(activity, "签到成功！！");

                UserDao userDao = new UserDao(activity);
                userDao.updateCoin(jsonObject.optInt("send_coin"));

                activity.sendBroadcast(new Intent("用户修改"));
            }

            @Override
            public void onConnectionError(VolleyError error) {
                hideLoading();
            }
        }, activity);
    }

    /**
     * Sign-in runs only when CommonUtil.isLogin passes. Tapping either the title or the tag opens
     * the stored poster.
     */
    private void initHeaderView() {
        tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CommonUtil.isLogin(getContext(), true)) {
                    doSign();
                }
            }
        });
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adClick();
            }
        });
        tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adClick();
            }
        });
    }

    private Poster poster;

    /**
     * Does nothing until showBanner has stored a poster.
     */
    private void adClick(){
        if(poster != null){
            CommonUtil.adClick(poster, getActivity());
        }
    }
    
    private void updateUser(){
        UserRequestHelper.upDateUser(new UpdateUser.Callback() {
            @Override
            public void onUpdateUserSucceed(User remoteRegisteredUser) {
                if(remoteRegisteredUser != null) {
                    updateUserinfo(remoteRegisteredUser);
                }
            }

            @Override
            public void onConnectionError(VolleyError error) {

            }
        }, getActivity());

    }

    /**
     * Copies the coupon, coin and due-date values from the server user into the locally stored
     * user, sets the VIP flag to 1, saves it and broadcasts the change. Nothing happens when no
     * local user is stored.
     */
    private void updateUserinfo(User user){
        UserDao userDao = new UserDao(getActivity());
        User mUser = userDao.select();
        if(mUser != null){
            mUser.setVip(1);
            mUser.setCoupon_read(user.getCoupon_read());
            mUser.setCoin(user.getCoin());
            mUser.setDuedate(user.getDuedate());
            userDao.update(mUser);

            Intent mIntent = new Intent("用户修改");
            getActivity().sendBroadcast(mIntent);
        }
    }


    /**
     * Result code 2001 from the sign-in page triggers a refresh of the user record and of the sign
     * status, whatever the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 2001){
            updateUser();
            bookrackPresenter.requestSignStatus();
        }
    }
}
