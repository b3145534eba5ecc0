/*
 * Lists two fixed rows, Google Fit then Strava, and opens FitnessOAuthActivity for the tapped row
 * with the service name and a status extra. For Google Fit the status comes straight from the
 * local permission check. For Strava the adapter first fetches the status from the server behind a
 * loading dialog, then launches the screen on success or shows a toast on failure. Pending fetches
 * are kept in disposables and are cleared, together with the dialog, when the adapter is detached.
 */
package com.mibetro.sport.thirdpart.fitness;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.fitness.api.MaiApiRequests;
import app.fitness.ui.FitnessViewIds;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.dialog.progress.LoadingDialog;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class FitnessSrevicesAdapter extends RecyclerView.Adapter<FitnessSrevicesAdapter.ServiceViewHolder> {

    /**
     * The order matters: onServiceSelected chooses its behavior by position, so index 0 must stay
     * Google Fit and index 1 must stay Strava.
     */
    private List<String> serviceNames = new ArrayList<>();
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Created on the first Strava tap with that row's context and reused after that.
     */
    protected LoadingDialog progressDialog = null;

    public FitnessSrevicesAdapter() {
        serviceNames.add("Google fit");
        serviceNames.add("Strava");
    }

    @Override
    public int getItemCount() {
        return serviceNames.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder holder, int position) {
        holder.titleView.setText(serviceNames.get(position));
        // Only Google Fit gets its own icon, and every other name shares the second one.
        if ("Google fit".equals(serviceNames.get(position))) {
            holder.iconView.setImageResource(FitnessViewIds.firstViewId);
        } else {
            holder.iconView.setImageResource(FitnessViewIds.thirdViewId);
        }
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fitness_service, parent, false);
        ServiceViewHolder holder = new ServiceViewHolder(layout);
        return holder;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // clear() cancels pending fetches but keeps this CompositeDisposable usable, so a
        // reattached adapter's status fetches still deliver.
        disposables.clear();
        hideProgressDialog();
    }

    // Position 0 is Google Fit (local permission check), position 1 asks the server for the Strava status
    private void onServiceSelected(Context context, int position) {
        // A position of -1 (RecyclerView.NO_POSITION) matches neither branch, so a tap while the
        // row has no position does nothing.
        if (position == 0) {
            Intent startOAuthActivity = new Intent(context, FitnessOAuthActivity.class);
            startOAuthActivity.putExtra("service", serviceNames.get(position));
            startOAuthActivity.putExtra("status", FitnessSyncHelper.hasFitPermissions(context) ? 1 : 0);
            context.startActivity(startOAuthActivity);
        } else if (position == 1) {
            showProgressDialog(context);
            // The position is captured in the lambda, and because the list is fixed it still
            // indexes Strava when the result arrives.
            disposables.add(MaiApiRequests.fetchTh3rdPartyAuth("Strava")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onStatusLoaded(context, position, result), e -> onStatusError(e)));
        }
    }

    /**
     * A success with no body launches with status 0, not connected. Otherwise the body's status is
     * passed through unchanged, so any non-zero value shows as connected.
     */
    private void onStatusLoaded(Context context, int position, MaiCommonResult result) throws Exception {
        hideProgressDialog();
        if (result != null && result.isSuccess()) {
            Intent startOAuthActivity = new Intent(context, FitnessOAuthActivity.class);
            startOAuthActivity.putExtra("service", serviceNames.get(position));
            startOAuthActivity.putExtra("status", result.resultBodyObject == null ? 0 :
                    ((MaiWatchModel.GetTh3rdPartyAuthReponse)result.resultBodyObject).status);
            context.startActivity(startOAuthActivity);
        } else {
            ToastUtil.showToastResource(R.string.request_failed);
        }
    }

    private void onStatusError(Throwable e) throws Exception {
        hideProgressDialog();
        ToastUtil.showToastResource(R.string.request_failed);
    }

    /**
     * Binds one row's icon and title. The click listener is set once per holder and reads the
     * position at tap time, so a recycled holder still reports its current row.
     */
    class ServiceViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;

        public ServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.service_icon);
            titleView = itemView.findViewById(R.id.service_name);
            itemView.setOnClickListener(view -> onItemClicked(itemView, view));
        }

        private void onItemClicked(@NonNull View itemView, View view) {
            // getAdapterPosition is read at click time instead of being stored at bind time, so it
            // stays correct after items move.
            onServiceSelected(itemView.getContext(), getAdapterPosition());
        }
    }

    public boolean hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            return true;
        }
        return false;
    }

    public void showProgressDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context);
        }
        progressDialog.setLoadingText(context.getString(R.string.loading));
        progressDialog.show();
    }
}
