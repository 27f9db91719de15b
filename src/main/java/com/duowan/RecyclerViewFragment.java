/*
 * Base class for paged lists shown in a RecyclerView with pull-to-refresh. Subclasses supply the
 * adapter, implement loadData, and report every result through onDataLoaded. onViewCreated
 * requests the first page, a pull requests page 1 again, and a scroll that stops past the last
 * data row requests the current page value. The fields page, hasMore and loadingMore, together
 * with the state view and the refresh layout, decide whether a further load may start. A
 * LoadDataStateView stands in for the list until the first result arrives, and empty hooks let
 * subclasses add headers, footers, an overlay and scroll reactions.
 */
package com.duowan;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.duowan.dwcoc.R;
import com.duowan.view.LoadDataStateView;
import com.duowan.view.RefreshHeaderView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public abstract class RecyclerViewFragment extends BaseFragment {
    private PtrFrameLayout refreshLayout;
    private RecyclerView recyclerView;

    private LoadDataStateView loadState;

    /**
     * The page number handed to the next loadData; on success onDataLoaded replaces it with
     * newPage, so the subclass decides how paging advances.
     */
    private int page;
    private boolean hasMore;
    /**
     * Set when a load-more starts and cleared by onDataLoaded, so repeated scroll stops do not
     * fire duplicate requests for the same page.
     */
    private boolean loadingMore;

    public RecyclerView.LayoutManager layoutManager;
    public BaseListAdapter adapter;
    public LinearLayout headerView;
    public LinearLayout footerView;
    public FrameLayout overlayView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        headerView = (LinearLayout) view.findViewById(R.id.ll_header_view);
        footerView = (LinearLayout) view.findViewById(R.id.ll_footer_view);
        overlayView = (FrameLayout) view.findViewById(R.id.overlay_view);

        // These hooks run before the layout manager and the adapter exist, so they can only work
        // with the header, footer and overlay containers.
        initHeaderFooter();
        initOverlay();

        loadState = (LoadDataStateView) view.findViewById(R.id.load_data_state_view);
        loadState.setOnRetryListener(new LoadDataStateView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry repeats the load for whatever the current page value is.
                loadData(page, false);
            }
        });
        loadState.setState(1);

        refreshLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frame_layout);
        final RefreshHeaderView refreshHeader = new RefreshHeaderView(getActivity());
        refreshHeader.setOnPtrUIPositionChangeListener(new RefreshHeaderView.OnPtrUIPositionChangeListener() {
            @Override
            public void onPositionChange(int newPosition) {
                onPositionChanged(newPosition);
            }
        });

        // Horizontal drags go to the content instead of starting a refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.addPtrUIHandler(refreshHeader);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull starts over at page 1; the refresh indicator is stopped later from
                // onDataLoaded.
                page = 1;
                loadData(page, false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A further load starts only when the list is showing data, no refresh is
                    // running, the last result said more exists, and no load-more is pending.
                    if (loadState.isSuccess() && !refreshLayout.isRefreshing() && hasMore && !loadingMore) {

                        // Layout managers that are not LinearLayoutManager subclasses never
                        // trigger load-more, because findLastVisibleItemPosition is only read from
                        // that type.
                        if (layoutManager instanceof LinearLayoutManager) {
                            int lastVisibleRow = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                            // Example: with getDataCount at 20, a last visible position of 19 does
                            // nothing, while 20 or more shows the loading footer and requests the
                            // current page.
                            if (lastVisibleRow >= adapter.getDataCount()) {
                                adapter.setFooterState(true, getString(R.string.loading_more));
                                loadingMore = true;
                                loadData(page, false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerViewFragment.this.onScrolled(recyclerView, dx, dy);
            }
        });
        // The adapter is created after the scroll listener is added, but the listener only reads
        // it once a scroll stops.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        initExtras();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);

        // These fields are reset for every new view because they outlive a destroyed view; only
        // this first request passes isFirstTimeStart as true.
        loadingMore = false;
        hasMore = false;
        page = 1;
        updateViewState(1);
        loadData(page, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    public abstract void loadData(int page, boolean isFirstTimeStart);

    /**
     * pageIndex <= 1 is treated as a first page or refresh and replaces the data; larger values
     * add to it.
     */
    public void onDataLoaded(boolean success, final ArrayList dataList, boolean more, final int pageIndex,
                             final int newPage) {
        int loadDataState;
        if (success) {
            if (pageIndex <= 1) {
                refreshLayout.refreshComplete();
                adapter.setData(dataList);
                // An empty first page leaves the adapter empty and shows state 3.
                if (dataList == null || dataList.isEmpty()) {
                    loadDataState = 3;
                } else {
                    // A replaced list jumps back to its top row; the footer shows no_more_data
                    // only when more is false.
                    layoutManager.scrollToPosition(0);
                    adapter.setFooterState(false, more ? null : getString(R.string.no_more_data));
                    loadDataState = 2;
                }
            } else { // when loading more
                if (dataList != null && !dataList.isEmpty()) {
                    // Example: if page is 2 and newPage is 3, the rows are appended at the end; if
                    // both are 2, they are inserted at getDataOffset, which is 0 by default.
                    if (page != newPage) {
                        adapter.appendData(dataList);
                    } else {
                        adapter.insertData(getDataOffset(), dataList);
                    }
                }
                adapter.setFooterState(false, more ? null : getString(R.string.no_more_data));
                loadDataState = 2;
            }

            // These fields change only on success, so after a failure a retry or the next scroll
            // stop asks for the same page again.
            page = newPage;
            hasMore = more;
            loadingMore = false;
            updateViewState(loadDataState);
        } else {
            // Before any data is shown, a failure replaces the loader with state 4; once data is
            // shown, only the running refresh or load-more is ended and the list stays.
            if (loadState.isLoading()) {
                updateViewState(4);
            } else if (loadState.isSuccess()) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                } else if (loadingMore) {
                    loadingMore = false;
                    // The footer text still follows the "more" passed in with the failed result.
                    adapter.setFooterState(false, more ? null : getString(R.string.no_more_data));
                }
            }
        }
    }

    private void updateViewState(int loadDataState) {
        switch (loadDataState) {
            case 1:
                refreshLayout.setVisibility(View.GONE);
                break;
            case 2:
                refreshLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                refreshLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                refreshLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        loadState.setState(loadDataState);
    }

    /**
     * Clears the rows, shows state 1 again, and requests page 1 with isFirstTimeStart false;
     * hasMore and loadingMore keep their values until the result arrives.
     */
    public void reload() {
        adapter.setData(null);
        updateViewState(1);
        page = 1;
        loadData(page, false);
    }

    /**
     * Lets outside code drive the same state changes, including whether the refresh layout is
     * visible.
     */
    public void setLoadState(int loadState) {
        updateViewState(loadState);
    }

    public abstract BaseListAdapter createAdapter();

    /**
     * Returning a manager that is not a LinearLayoutManager also turns off load-more.
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * The position where results that keep the same page are inserted; a subclass with fixed
     * leading rows can return their count.
     */
    public int getDataOffset() {
        return 0;
    }

    public void initHeaderFooter() {
    }

    public void initOverlay() {
    }

    public void initExtras() {
    }

    public void onPositionChanged(int newPosition) {

    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }
}
