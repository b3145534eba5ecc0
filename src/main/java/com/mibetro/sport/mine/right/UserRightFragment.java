/*
 * Drives the user-rights screen. The download button asks the presenter to create a data export,
 * the refresh button queries it again, and the delete button opens a confirm dialog whose confirm
 * asks the presenter to close the account. The presenter answers through showDownloadData and
 * showDeleteTime. showDownloadData switches the current-data panel, refresh button, tip and
 * download button by export status. showDeleteTime navigates on with the returned delete time.
 * Loading starts in initView with a refresh.
 */
package com.mibetro.sport.mine.right;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ClickBinder;
import app.util.NavigationHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpTitleBarFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.core.api.model.UserRightModel;
import com.xiaomi.common.util.ToastUtil;

public class UserRightFragment extends BaseMvpTitleBarFragment<UserRightView, UserRightPresenter> implements UserRightView {

    @BindView(R.id.download)
    TextView mDownload;
    @BindView(R.id.delete)
    TextView mDelete;
    @BindView(R.id.current_data)
    View mCurrentData;
    @BindView(R.id.data_detail)
    TextView mDataDetail;
    @BindView(R.id.data_tip)
    View mDataTip;
    @BindView(R.id.refresh)
    View mRefresh;

    @Override
    protected UserRightView createView() {
        return getUserRightView();
    }

    @Override
    protected UserRightPresenter createPresenter() {
        return new UserRightPresenter();
    }

    @Override
    protected void initView(View rootView) {
        setTitleRes(R.string.user_right_center);
        // On this first call the presenter holds no cached data, so it fetches rather than
        // refreshes.
        presenter.refreshDownloadData();
    }

    @Override
    protected void initData() {
        super.initData();
        ClickBinder.bind(mDownload, this::onDownloadClicked);
        ClickBinder.bind(mDelete, this::showDeleteDialog);
        ClickBinder.bind(mRefresh, this::onRefreshClicked);
    }

    private void showDeleteDialog(Object view) throws Exception {
        // A new dialog is built on every tap; cancel only dismisses it, and confirm goes to
        // onDeleteConfirmed.
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitle(getString(R.string.user_right_center_del_alert_title));
        builder.setMessage(getString(R.string.user_right_center_del_alert_message));
        builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(R.string.common_confirm, this::onDeleteConfirmed);
        builder.setGravity(Gravity.BOTTOM);
        builder.create().show();
    }

    @Override
    public void showDeleteTime(long deletetime) {
        NavigationHelper.getInstance().goUserRightClose(deletetime);
    }

    /**
     * Copies the shown text to the clipboard as plain text; while this listener is attached, that
     * text is the download URL. The toast shows even when no clipboard service was found.
     */
    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", mDataDetail.getText());
            if (clipboard != null) clipboard.setPrimaryClip(clip);
            ToastUtil.showShortToast(getString(R.string.user_right_center_copied));
            return true;
        }
    };

    @Override
    public void showDownloadData(UserRightModel.DownloadData downloadData) {
        // A null result, a null status and status 3 all count as nothing to show, so the panel and
        // refresh button are hidden and download stays enabled.
        if (downloadData != null && downloadData.status != null && downloadData.status != 3) {
            mCurrentData.setVisibility(View.VISIBLE);
            // Status 1 shows the creating text, removes the copy action and disables download. Any
            // other status, such as 2, shows downloadUrl, turns on long-press copying, shows the
            // tip and enables download.
            if (downloadData.status == 1) {
                mDataDetail.setText(R.string.user_right_center_creating);
                mDataDetail.setGravity(Gravity.CENTER);
                mDataDetail.setOnLongClickListener(null);
                mRefresh.setVisibility(View.VISIBLE);
                mDataTip.setVisibility(View.INVISIBLE);
                mDownload.setEnabled(false);
            } else {
                mDataDetail.setText(R.string.user_right_center_creating);
                mDataDetail.setGravity(Gravity.CENTER_VERTICAL);
                mDataDetail.setText(downloadData.downloadUrl);
                mDataDetail.setOnLongClickListener(longClickListener);
                mRefresh.setVisibility(View.VISIBLE);
                mDataTip.setVisibility(View.VISIBLE);
                mDownload.setEnabled(true);
            }
        } else {
            mCurrentData.setVisibility(View.GONE);
            mRefresh.setVisibility(View.GONE);
            mDownload.setEnabled(true);
        }
    }

    protected UserRightView getUserRightView() {
        return this;
    }

    @Override
    public void showData(UserRightModel result) {
        MvpUtils.update(this, result);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_right;
    }

    private void onDownloadClicked(Object view) throws Exception {
        presenter.loadDownloadData();
    }

    /**
     * The dialog and button index are unused; any tap on confirm sends the close request.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        presenter.loadCloseStatus();
    }

    private void onRefreshClicked(Object v) throws Exception {
        presenter.refreshDownloadData();
    }
}
