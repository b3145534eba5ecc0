/*
 * Base for the app's fragments. It inflates the layout once and reuses that root view when the
 * view is recreated, binds ButterKnife, and registers with EventBus when the class carries
 * BusEventType. In onViewCreated it pads an optional title bar by the status bar height and wires
 * its icons. Hidden changes, user-visible hints, onResume and onStop all lead into dispatchVisible
 * and dispatchInvisible, which pair onVisible with onInvisible and fire onFirstVisible for lazy
 * loading. Navigation helpers build FragmentParams for NavigationHelper, and one LoadingDialog is
 * created on demand and dismissed in onDestroyView.
 */
package com.mibetro.sport.common.base.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.config.server.ServerConfig;
import app.tracking.TrackerHelper;
import app.util.AppUtils;
import app.util.NavigationHelper;
import app.logger.AppLogger;

import com.mibetro.sport.R;
import com.mibetro.sport.app.support.InputMethodLeakFixer;
import com.mibetro.sport.app.main.MainActivity;
import com.mibetro.sport.common.event.BusEventType;
import com.mibetro.sport.common.event.MessageEvent;
import com.mibetro.sport.common.manager.fragment.FragmentParams;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.common.widget.dialog.progress.LoadingDialog;
import com.xiaomi.common.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {

    /**
     * Captured in onAttach. Helpers that need the host, such as replacePageAndFinish,
     * handleBackOrFinish, finishView and the loading dialog, read it, so they need the fragment to
     * have been attached.
     */
    protected FragmentActivity activity = null;

    protected Unbinder unbinder;
    /**
     * Becomes true only at the end of onViewCreated; until then dispatchVisible and
     * dispatchInvisible do nothing.
     */
    protected boolean isViewCreated = false;

    /**
     * Last dispatched visibility. Repeated triggers, such as onResume followed by a visible hint,
     * produce one onVisible, and onInvisible only follows an onVisible.
     */
    protected boolean isVisibleToUser = false;

    protected boolean isFirstLoad = true;

    /**
     * When true, onFirstVisible runs on every visible transition, not only the first.
     */
    protected boolean loadEveryTime = false;

    /**
     * Read by onVisible and applied only while statusBarEnabled is true.
     */
    protected boolean statusBarDarkFont = true;
    protected boolean statusBarEnabled = true;
    /**
     * Created lazily by showLoadingDialog and reused for every later loading call.
     */
    protected LoadingDialog progressDialog = null;
    /**
     * Kept after the view is destroyed and returned again by onCreateView, so a fragment that
     * comes back keeps the same view tree.
     */
    protected View rootView = null;

    protected void finishActivitySafely() {
        Activity ac = getActivity();
        // Skips finish when the fragment has no activity or the activity is already finishing or
        // destroyed.
        if (ac != null && !ac.isFinishing() && !ac.isDestroyed()) {
            ac.finish();
        }
    }

    protected void openPage(Class targetClass, Bundle targetBundle) {
        openPageAnimated(targetClass, targetBundle, true);
    }

    /**
     * Every page opened this way is added to the back stack; isAnimated is passed straight to
     * NavigationHelper.
     */
    protected void openPageAnimated(Class targetClass, Bundle targetBundle, boolean isAnimated) {
        FragmentParams.Builder builder = new FragmentParams.Builder();
        builder.setTargetClass(targetClass);
        builder.setArguments(targetBundle);
        builder.setAddToBackStack(true);
        FragmentParams params = builder.build();
        NavigationHelper.getInstance().startFragmentWithParcelFlag(getActivity(), params, isAnimated);
    }

    protected void openPageInHost(Class targetClass, Bundle targetBundle) {
        // The host must be a CommonBaseActivity or the cast fails, and activity is null until
        // onAttach has run.
        CommonBaseActivity mActivity = (CommonBaseActivity) activity;

        FragmentParams.Builder builder = new FragmentParams.Builder();
        builder.setTargetClass(targetClass);
        builder.setArguments(targetBundle);
        builder.setAddToBackStack(true);
        mActivity.showFragment(builder.build());
    }

    protected void replacePage(Class targetClass, Bundle targetBundle) {
        replacePageAndFinish(targetClass, targetBundle, true);

    }

    /**
     * Starts the target page, then finishes the current activity so the new page takes its place.
     */
    protected void replacePageAndFinish(Class targetClass, Bundle targetBundle, boolean isAnimated) {

        FragmentParams.Builder builder = new FragmentParams.Builder();
        builder.setTargetClass(targetClass);
        builder.setArguments(targetBundle);
        builder.setAddToBackStack(true);
        FragmentParams params = builder.build();

        NavigationHelper.getInstance().startFragmentWithParcelFlag(getActivity(), params, isAnimated);

        activity.finish();

    }

    protected void launchPage(Class targetClass, Bundle targetBundle, boolean isAnimated) {
        FragmentParams.Builder builder = new FragmentParams.Builder();
        builder.setTargetClass(targetClass);
        builder.setArguments(targetBundle);
        builder.setAddToBackStack(true);
        FragmentParams params = builder.build();
        NavigationHelper.getInstance().launchFragment(getActivity(), params, isAnimated);
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public FragmentActivity getAttachedActivity() {
        return getActivity();
    }

    public Context getHostContext() {
        return getContext();
    }

    public Context getAttachedContext() {
        return getContext();
    }

    public Context getSafeContext() {
        return getContext();
    }

    /** True once the view is gone (before onCreateView or after onDestroyView). */
    public boolean isViewDestroyed() {
        return getView() == null;
    }

    public boolean isDestroyedView() {
        return isViewDestroyed();
    }

    public boolean isPageDestroyed() {
        return isViewDestroyed();
    }

    public boolean isPageInvalid() {
        return isInvalid();
    }

    public boolean isViewInvalid() {
        return isInvalid();
    }

    public boolean isFragmentInvalid() {
        return isInvalid();
    }

    /**
     * True when detached, before attach, or while the host is finishing; isPageInvalid,
     * isViewInvalid and isFragmentInvalid all return this.
     */
    public boolean isInvalid() {
        return isDetached() || getActivity() == null || getActivity().isFinishing();
    }

    protected void dispatchInvisible() {
        // Runs only after view creation and only after a matching visible dispatch, so onInvisible
        // never fires twice in a row.
        if (isVisibleToUser && isViewCreated) {
            isVisibleToUser = false;
            onInvisible();
        }
    }

    protected void dispatchVisible() {
        // Example: the first onResume after onViewCreated sets isVisibleToUser, calls onVisible,
        // then calls onFirstVisible and sets isFirstLoad to false. After onStop and another
        // onResume, only onVisible runs unless loadEveryTime is true.
        if (!isVisibleToUser && isViewCreated) {
            isVisibleToUser = true;
            onVisible();
            if (isFirstLoad || loadEveryTime) {
                isFirstLoad = false;
                onFirstVisible();
            }
        }
    }

    public boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    protected void onFirstVisible() {

    }

    /**
     * Logs and, when isPageTrackEnabled, records a tracking event named after the concrete class;
     * overrides must call super to keep both.
     */
    protected void onInvisible() {
        AppLogger.d("onInvisible %s ", getClass().getSimpleName());
        if (isPageTrackEnabled()){
            TrackerHelper.trackEvent(getClass().getSimpleName());
        }
    }

    protected void handleBackOrFinish() {
        // Subclasses return true from isBackPressedHandled to keep the activity open;
        // onViewCreated wires this method to the title bar back icon.
        if (isBackPressedHandled()) {
            return;
        }
        activity.finish();
    }

    /**
     * Applies the status bar font mode when statusBarEnabled and tracks the screen by class name;
     * an override that skips super loses both.
     */
    protected void onVisible() {
        if (statusBarEnabled) {
            AppUtils.setStatusBarDarkMode(activity, statusBarDarkFont);
        }
        AppLogger.d("onVisible %s ", getClass().getSimpleName());
        if (isPageTrackEnabled()){
            TrackerHelper.trackScreen(getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }


    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached so later helpers can reach the host without calling getActivity.
        activity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLogger.v("onCreate  %s", getClass().getSimpleName());

        super.onCreate(savedInstanceState);
    }

    public boolean isBackPressedHandled() {
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLogger.v("onCreateView  %s", getClass().getSimpleName());
        // On a repeat call the cached rootView is still inside its old parent. It must be removed
        // first because a view can have only one parent, and the framework adds the returned view
        // to the new container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // attachToRoot is false because the framework itself adds the returned view to the
            // container.
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        // Rebound on every call, even when rootView is reused, because onDestroyView unbinds.
        unbinder = ButterKnife.bind(this, rootView);
        if (getClass().isAnnotationPresent(BusEventType.class)) {
            // EventBus throws if the same subscriber registers twice, hence the check.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(MessageEvent event) {
        onMessageEvent(event);
    }

    @CallSuper
    @Override
    public void onDestroy() {
        AppLogger.v("onDestroy %s", getClass().getSimpleName());

        super.onDestroy();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters, unbinds and dismisses the dialog so nothing keeps acting on the destroyed
        // view; rootView itself stays cached for reuse.
        if (getClass().isAnnotationPresent(BusEventType.class)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        dismissLoading();
        InputMethodLeakFixer.clearInputMethodFocus(activity);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLogger.v("onHiddenChanged:%b,%s ", hidden, getClass().getSimpleName());
        // Covers show and hide transactions, which do not go through onResume or onStop.
        if (hidden) {
            dispatchInvisible();
        } else {
            dispatchVisible();
        }
    }

    @Override
    public void onPause() {
        AppLogger.v("onPause   %s ", getClass().getSimpleName());
        super.onPause();
    }

    @Override
    public void onResume() {
        AppLogger.v("onResume  %s", getClass().getSimpleName());
        super.onResume();
        // Needs both the visible hint and not hidden, so a resuming page that is hidden, or off
        // screen in a pager, stays invisible.
        if (getUserVisibleHint() && !isHidden()) {
            dispatchVisible();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
        AppLogger.v("onStop  invisible %s ", getClass().getSimpleName());
        // Stopping counts as leaving the screen, so the next onResume dispatches visible again.
        dispatchInvisible();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 缓存状态栏高度，为0表示尚未获取
        if (ServerConfig.environmentFlag == 0) {
            // The static field is shared by all fragments, so the height is measured once, by the
            // first fragment that reaches this line.
            ServerConfig.environmentFlag = AppUtils.getStatusBarHeight(getActivity());
        }

        View page$TitleBar = getTitleBarView();
        // The title_bar_adjusted tag marks a bar that is already padded. Because rootView is
        // reused, without the tag every onViewCreated would add the height again. Example: a 48 px
        // bar with a 24 px status bar becomes 72 px once, not 96 and then 120.
        Object tag = page$TitleBar != null ? page$TitleBar.getTag(R.id.title_bar_adjusted) : null;
        if (page$TitleBar != null && (tag == null || !((Boolean) tag).booleanValue())) {
            ViewGroup.LayoutParams params;
            params = page$TitleBar.getLayoutParams();
            // Only fixed heights are grown; MATCH_PARENT and WRAP_CONTENT are negative and rely on
            // the added top padding alone.
            if (params.height > 0) {
                params.height = params.height + ServerConfig.environmentFlag;
                page$TitleBar.setLayoutParams(params);
            }
            page$TitleBar.setPadding(page$TitleBar.getPaddingLeft(), page$TitleBar.getPaddingTop() + ServerConfig.environmentFlag, page$TitleBar.getPaddingRight(), page$TitleBar.getPaddingBottom());
            page$TitleBar.setTag(R.id.title_bar_adjusted, Boolean.TRUE);
        }
        if (page$TitleBar instanceof TitleBar) {
            final TitleBar titleBar = (TitleBar) page$TitleBar;
            // Click listeners are set only for the parts the bar reports as present.
            if (titleBar.isBackIconShown()) {
                titleBar.setOnLeftIconClickListener(this::handleBackOrFinish);
            }
            if (titleBar.hasRightIcon()) {
                titleBar.setOnRightIconClickListener(this::onTitleBarRightClick);
            }
            if (titleBar.hasRightButton()) {
                titleBar.setOnRightButtonClickListener(this::onTitleBarSecondaryClick);
            }

            //透明标题栏状态下主动显示底部内部线
            if (isTitleBarTransparent()) {
                titleBar.setDividerVisible(true);
            }

        }

        // isViewCreated is set after initView and initData, so a visibility dispatch triggered
        // from inside them is ignored.
        initView(rootView);
        initData();
        isViewCreated = true;
    }

    protected void onTitleBarSecondaryClick() {

    }

    protected void onTitleBarRightClick() {

    }

    protected void onMessageEvent(MessageEvent event) {

    }

    protected boolean isTitleBarTransparent() {
        return false;
    }

    protected void initData() {

    }

    protected View getTitleBarView() {
        return null;
    }


    protected abstract void initView(View view);

    protected void openPageForResult(Class targetClass, Bundle targetBundle, int requestCode) {
        openPageForResultAnimated(targetClass, targetBundle, true, requestCode);
    }

    protected void openPageForResultAnimated(Class targetClass, Bundle targetBundle, boolean isAnimated, int requestCode) {
        FragmentParams.Builder builder = new FragmentParams.Builder();
        builder.setTargetClass(targetClass);
        builder.setArguments(targetBundle);
        builder.setAddToBackStack(true);
        FragmentParams params = builder.build();
        NavigationHelper.getInstance().startFragmentForResultWithFlag(getActivity(), params, requestCode, isAnimated);
    }

    public boolean dismissLoading() {
        // Returns true only when a dialog was showing and got dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            return true;
        }
        return false;
    }

    public void finishView() {
        // In MainActivity the activity finishes outright; elsewhere onBackPressed runs, which
        // first pops the fragment back stack when it has entries.
        if (activity instanceof MainActivity) {
            activity.finish();
        } else {
            activity.onBackPressed();
        }
    }

    public void setLoadEveryTime(boolean loadEveryTime) {
        this.loadEveryTime = loadEveryTime;
    }

    public void setStatusBarDarkFont(boolean darkFont) {
        statusBarDarkFont = darkFont;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Pager adapters may call this before the view exists; the isViewCreated guard ignores
        // such calls, and onResume catches up later.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            dispatchVisible();
        } else {
            dispatchInvisible();
        }
    }

    public void showDefaultLoading() {
        showLoading(true);
    }

    public void restoreState(Bundle savedInstanceState) {

    }

    public void showLoading() {
        showDefaultLoading();
    }

    public void showLoading(boolean canCancel) {
        // -1 selects the default waiting text.
        showLoadingDialog(canCancel, -1);
    }

    public void showLoadingWithMessage(int messageId) {
        showLoadingDialog(true, messageId);
    }

    public void showLoadingDialog(boolean enableCancel, int messageRes) {
        // Example: showLoading(false) passes -1, so the message becomes common_waiting and the
        // dialog cannot be cancelled by back or by touching outside. Ids -1 and 0 both mean the
        // default text. When the dialog is already showing, only its text and cancelability
        // change.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity);
        }
        if (messageRes != -1 && messageRes != 0) {
            progressDialog.setMessage(getString(messageRes));
        } else {
            progressDialog.setMessage(getString(R.string.common_waiting));
        }
        progressDialog.setCancelable(enableCancel);
        progressDialog.setCanceledOnTouchOutside(enableCancel);
        if (!isProgressShowing()) {
            progressDialog.show();
        }
    }

    public void showToast(int messageId) {
        ToastUtil.showToast(getString(messageId));
    }

    protected void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    protected boolean isPageTrackEnabled() {
        // Return false to stop onVisible and onInvisible from tracking this page.
        return true;
    }

    protected abstract int getLayoutId();
}
