package androidx.recyclerview.widget;

import com.fennotro.home.DTHWrongRechargeList;
import com.fennotro.home.EndlessScrollHelper;
import com.fennotro.reports.QRCollectionReport;

/**
 * Scroll listener whose action is selected by {@code kind}.
 */
public class m extends RecyclerView.OnScrollListener {
    public final Object host;
    public final int kind;

    public m(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (kind) {
            case 2: {
                // A downward scroll that reaches the end of the list asks the screen for its next
                // page, one request at a time. Layout passes (no movement) ask for nothing.
                EndlessScrollHelper helper = (EndlessScrollHelper) host;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (dy <= 0 || !(layoutManager instanceof LinearLayoutManager) || helper.loading || helper.endReached) {
                    return;
                }
                int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                if (lastVisible >= layoutManager.getItemCount() - 1) {
                    helper.loading = true;
                    if (helper.activity instanceof DTHWrongRechargeList) {
                        DTHWrongRechargeList list = (DTHWrongRechargeList) helper.activity;
                        // The complaint list stops once all counted rows are held.
                        if (list.loadedCount >= list.totalCount) {
                            helper.loading = false;
                            return;
                        }
                        list.loadHistory();
                    } else if (helper.activity instanceof QRCollectionReport) {
                        ((QRCollectionReport) helper.activity).loadNextPage();
                    }
                }
                break;
            }
        }
    }
}
