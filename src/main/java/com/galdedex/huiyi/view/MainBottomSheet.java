/*
 * Shows the details of one LSBean.ResultBean in a full bottom sheet. createView inflates the
 * layout, sets up a one-column image list and then calls initData. initData requests details by
 * the item's e_id and fills the title, content and images from the first result. A progress dialog
 * covers the request and is dismissed on error, two seconds after a response, or on resume. The
 * request's Disposable is kept in subscribe and disposed when the view is destroyed.
 */
package com.galdedex.huiyi.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdedex.huiyi.R;
import com.galdedex.huiyi.Utils.GlideUtils;
import com.galdedex.huiyi.Utils.HttpLoad;
import com.galdedex.huiyi.adapter.BaseFullBottomSheetFragment;
import com.galdedex.huiyi.bean.LSBean;
import com.galdedex.huiyi.bean.LSDetailsBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

public class MainBottomSheet extends BaseFullBottomSheetFragment {

    private TextView v_title;
    private RecyclerView v_recyclerView;
    private BaseQuickAdapter adapter;
    private ProgressDialog progressDialog;
    private TextView v_content;
    /**
     * May be null; initData then skips the request, leaving the sheet empty.
     */
    @Nullable
    private LSBean.ResultBean resultBean;
    /**
     * Set in onSubscribe; cleared after disposal in onDestroyView.
     */
    private Disposable subscribe;


    public MainBottomSheet(@Nullable LSBean.ResultBean resultBean) {

        this.resultBean = resultBean;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes a dialog still showing when the fragment resumes, so it does not stay stuck over
        // the sheet.
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    /**
     * Must run after createView has assigned the views and adapter, because onNext writes to them
     * directly.
     */
    private void initData() {
        if (resultBean == null) {
            return;
        }
        if (resultBean.getE_id() == null) {
            return;
        }
        // The dialog can't be closed by tapping outside it, so it stays up until one of the
        // dismiss paths runs.
        progressDialog = ProgressDialog.show(getActivity(), "提示:", "加载中");
        progressDialog.setCanceledOnTouchOutside(false);
        HttpLoad.Companion.postLSDetails(LSDetailsBean.class, resultBean.getE_id())
                .subscribe(new Observer<LSDetailsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //添加rx 订阅者
                        subscribe = d;
                    }

                    @Override
                    public void onNext(LSDetailsBean lsDetailsBean) {

                        List<LSDetailsBean.ResultBean> result = lsDetailsBean.getResult();

                        //延迟2秒关闭dialog
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the main thread two seconds after any response; a
                                // positive error code shows the reason as a toast before the
                                // dialog is dismissed.
                                if (lsDetailsBean.getError_code() > 0) {
                                    ToastUtils.showShort(lsDetailsBean.getReason());
                                }
                                progressDialog.dismiss();
                            }
                        }, 2L, TimeUnit.SECONDS);

                        // Only the first result is shown; a null or empty list leaves the views as
                        // they were.
                        if (result != null && result.size() > 0) {
                            LSDetailsBean.ResultBean resultBean = result.get(0);
                            v_title.setText(resultBean.getTitle());
                            v_content.setText(resultBean.getContent());
                            // Replaces the adapter's whole list with the result's picture entries.
                            adapter.setNewData(resultBean.getPicUrl());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //加载出现错误 关闭dialog
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public View createView(@NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup viewGroup, @androidx.annotation.Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.bottom_sheet, viewGroup);
        v_title = view.findViewById(R.id.title);
        v_recyclerView = view.findViewById(R.id.bRecyclerView);
        v_content = view.findViewById(R.id.content);
        // A span count of 1 with vertical orientation lays the images out in a single column.
        v_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        adapter = new BaseQuickAdapter<LSDetailsBean.ResultBean.PicUrlBean, BaseViewHolder>(R.layout.single_image, new ArrayList()) {
            @Override
            protected void convert(BaseViewHolder helper, LSDetailsBean.ResultBean.PicUrlBean item) {
                // Each row binds the picture title to desc and loads its url into imageView
                // through GlideUtils.
                helper.setText(R.id.desc, item.getPic_title());
                GlideUtils.Companion.load(mContext, item.getUrl(), helper.getView(R.id.imageView));
            }
        };
        v_recyclerView.setAdapter(adapter);
        // Called only after the views and adapter exist, so the response handler has targets to
        // fill.
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //释放rx 订阅
        if(subscribe!=null){
            subscribe.dispose();
            subscribe = null;
        }
    }
}
