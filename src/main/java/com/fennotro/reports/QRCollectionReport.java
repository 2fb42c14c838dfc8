/*
 * Shows QR collection figures as a column chart and a paged list. onCreate hides the list behind
 * the shimmer and sends two requests. The chart endpoint's reply goes to a listener that is given
 * this activity. The list endpoint's reply comes to onResponse, which turns a JSON object of date
 * keys and amounts into AnyChart JavaScript for chartView. loadNextPage asks the report endpoint
 * for records from the current offset. showReport builds the recycler list on the first page and
 * appends on later ones. offset, dataSource, reportAdapter and paginator are shared by those two
 * methods. showReport must first run with offset 0, because its other branch uses the paginator
 * created there.
 */
package com.fennotro.reports;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.a0;
import androidx.appcompat.widget.ApiRequest;
import androidx.core.app.w;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.anychart.AnyChartView;
import com.anychart.enums.Anchor;
import com.anychart.enums.HoverMode;
import com.anychart.enums.Position;
import com.anychart.enums.TooltipPositionMode;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.QRCollectionHolder;
import com.fennotro.data.ResponseListener;
import com.fennotro.home.EndlessScrollHelper;
import com.fennotro.home.RecyclerAdapterObserver;
import com.fennotro.views.EmptyRecyclerView;

import in.pay1wallet.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public class QRCollectionReport extends AppCompatActivity implements ResponseListener {

    public EmptyRecyclerView reportList;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    public AnyChartView chartView;

    public mva2.adapter.d reportAdapter;
    public EndlessScrollHelper paginator;
    /**
     * offset counts the records already shown and is sent by loadNextPage; showReport compares it
     * with totalCount.
     */
    public int offset = 0,
            totalCount = 0;

    public mva2.adapter.b dataSource = new mva2.adapter.b(1);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcollection_report);

        getSupportActionBar().setTitle(R.string.qr_collection_report);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        reportList = findViewById(R.id.rvReport);
        shimmerLayout = findViewById(R.id.shimmerReportView);
        emptyView = findViewById(R.id.empty_view);
        chartView = findViewById(R.id.barChart);
        reportList.setEmptyView(emptyView);
        shimmerLayout.setVisibility(View.VISIBLE);
        reportList.setVisibility(View.GONE);

        // The chart endpoint's reply goes to reportListener, which is given this activity, and not
        // to onResponse.
        a0 reportListener = new a0(25, false);
        reportListener.b = this;

        new ApiRequest(this, this,
                ApiEndpoints.QR_COLLECTION_CHART_URL, new HashMap<>(), reportListener, false).send();

        // Because this activity is the listener here, the list endpoint's reply arrives at
        // onResponse below.
        new ApiRequest(this, this,
                ApiEndpoints.QR_COLLECTION_LIST_URL, new HashMap<>(), this, false).send();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // On error the method returns before building a chart, and nothing in this method hides
        // the shimmer.
        if (isError) return;
        ArrayList<com.anychart.chart.common.dataentry.a> data = new ArrayList<>();
        // Any exception in this block keeps the entries built so far. The chart below is still
        // drawn, with those bars or with none.
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Each key is parsed as yyyy-MM-dd and its value as an amount. The key becomes a "dd
            // MMM" label: the day number and the short month name in the device locale.
            Iterator<String> keys = jsonObject.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.getString(key);

                String date;
                try {
                    date = new SimpleDateFormat("dd MMM").format(new SimpleDateFormat("yyyy-MM-dd").parse(key));
                } catch (ParseException e) {
                    date = null;
                    e.printStackTrace();
                }

                BigDecimal amount;
                try {
                    amount = new BigDecimal(value);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                if(date != null) {
                    com.anychart.chart.common.dataentry.a entry = new com.anychart.chart.common.dataentry.a();
                    HashMap values = new HashMap<>();
                    entry.a_4 = values;
                    values.put("x", date);
                    values.put("value", Double.valueOf(amount.doubleValue()).toString());
                    data.add(entry);
                }
            }
        } catch (Exception e) { e.printStackTrace(); }

        // The column chart is built as JavaScript lines for the AnyChart view
        Double zero = 0.0;
        // Each JavaScript variable name is a prefix plus the value of ++w.c, so names made one
        // after another differ. The line declaring the chart with anychart.column() comes first
        // because the later lines refer to that name.
        com.anychart.charts.a cartesian = new com.anychart.charts.a(2, false);
        cartesian.b = "cartesian" + ++w.c;
        com.anychart.a.b().a((String) cartesian.b + " = anychart.column();");

        String columnCall = android.support.v4.media.session.StringJoin.appendToString(new StringBuilder(), (String) cartesian.b, ".column(%s)");
        // The column call's %s receives the entries as a bracketed, comma-separated list; with no
        // entries the text is "[]".
        StringBuilder entries = android.support.v4.media.session.StringJoin.newBuilder("[");
        for (com.anychart.chart.common.dataentry.a entry : data) {
            entries.append(entry.a());
            entries.append(", ");
        }
        // After the last entry, only the final character of the ", " separator is removed before
        // "]" is added.
        if (!data.isEmpty()) entries.setLength(entries.length() - 1);
        // Locale.US keeps the numbers in these lines written with a dot decimal point, such as
        // 5.0, whatever the device locale.
        String columnJs = String.format(Locale.US, columnCall, entries.append("]").toString());
        String column = "column" + ++w.c;
        com.anychart.a.b().a(column + " = " + columnJs + ";");

        // The bar colour comes from the theme_color string resource.
        String themeColor = getResources().getString(R.string.theme_color);
        com.anychart.a jsLines = com.anychart.a.b();
        jsLines.a(String.format(Locale.US, android.support.v4.media.session.StringJoin.concat(column, ".color(%s);"), w.t(themeColor)));

        String columnTooltipCall = android.support.v4.media.session.StringJoin.concat(column, ".tooltip()");
        w tooltip = new com.anychart.core.ui.a(columnTooltipCall);
        // The column tooltip takes its title from the x label. It is placed at bottom centre with
        // its anchor at bottom centre and shifted 0 horizontally and 5.0 vertically. It shows the
        // value after the rupee sign.
        com.anychart.a.b().a(String.format(Locale.US,
                android.support.v4.media.session.StringJoin.appendToString(new StringBuilder(), (String) tooltip.b, ".titleFormat(%s);"),
                w.t("{%X}")));

        Position position = Position.CENTER_BOTTOM;
        com.anychart.a.b().a(String.format(Locale.US,
                android.support.v4.media.session.StringJoin.appendToString(new StringBuilder(), (String) tooltip.b, ".position(%s);"),
                position != null ? position.getJsBase() : null));

        Anchor anchor = Anchor.CENTER_BOTTOM;
        com.anychart.a.b().a(String.format(Locale.US,
                android.support.v4.media.session.StringJoin.appendToString(new StringBuilder(), (String) tooltip.b, ".anchor(%s);"),
                anchor != null ? anchor.getJsBase() : null));

        com.anychart.a.b().a(String.format(Locale.US,
                android.support.v4.media.session.StringJoin.appendToString(new StringBuilder(), (String) tooltip.b, ".offsetX(%s);"), zero));
        Double offsetY = 5.0;
        com.anychart.a.b().a(String.format(Locale.US,
                android.support.v4.media.session.StringJoin.appendToString(new StringBuilder(), (String) tooltip.b, ".offsetY(%s);"), offsetY));

        com.anychart.a.b().a(String.format(Locale.US,
                android.support.v4.media.session.StringJoin.appendToString(new StringBuilder(), (String) tooltip.b, ".format(%s);"),
                w.t("\u20B9{%Value}{groupsSeparator: }")));

        // The same false value turns off the animation and, through the credits variable, the
        // chart credits.
        Boolean disabled = Boolean.FALSE;
        com.anychart.a.b().a(String.format(Locale.US,
                android.support.v4.media.session.StringJoin.appendToString(new StringBuilder(), (String) cartesian.b, ".animation(%s);"), disabled));

        String creditsCall = android.support.v4.media.session.StringJoin.appendToString(new StringBuilder(), (String) cartesian.b, ".credits()");
        String credits = "chartCredits" + ++w.c;
        com.anychart.a.b().a(credits + " = " + creditsCall + ";");
        com.anychart.a.b().a(String.format(Locale.US, android.support.v4.media.session.StringJoin.concat(credits, ".enabled(%s);"), disabled));

        String yScaleCall = android.support.v4.media.session.StringJoin.appendToString(new StringBuilder(), (String) cartesian.b, ".yScale()");
        String yScale = "linear" + ++w.c;
        com.anychart.a.b().a(yScale + " = " + yScaleCall + ";");
        // A y-scale minimum of 0.0 starts the value axis at zero.
        com.anychart.a.b().a(String.format(Locale.US, android.support.v4.media.session.StringJoin.concat(yScale, ".minimum(%s);"), zero));

        Integer axisIndex = 0;
        // Axis index 0 selects the first y axis, whose labels use the same rupee template as the
        // tooltip.
        String yAxisCall = String.format(Locale.US,
                android.support.v4.media.session.StringJoin.appendToString(new StringBuilder(), (String) cartesian.b, ".yAxis(%s)"), axisIndex);
        String yAxis = "linear" + ++w.c;
        com.anychart.a.b().a(yAxis + " = " + yAxisCall + ";");
        String labelsCall = android.support.v4.media.session.StringJoin.appendToString(new StringBuilder(), yAxis, ".labels()");
        String labelsFactory = "labelsFactory" + ++w.c;
        com.anychart.a.b().a(labelsFactory + " = " + labelsCall + ";");
        com.anychart.a.b().a(String.format(Locale.US,
                android.support.v4.media.session.StringJoin.concat(labelsFactory, ".format(%s);"),
                w.t("\u20B9{%Value}{groupsSeparator: }")));

        String chartTooltipCall = android.support.v4.media.session.StringJoin.appendToString(new StringBuilder(), (String) cartesian.b, ".tooltip()");
        w chartTooltip = new com.anychart.core.ui.a(chartTooltipCall);
        TooltipPositionMode positionMode = TooltipPositionMode.POINT;
        // The chart-wide tooltip and the hover mode are written using each enum's getJsBase text.
        com.anychart.a.b().a(String.format(Locale.US,
                android.support.v4.media.session.StringJoin.appendToString(new StringBuilder(), (String) chartTooltip.b, ".positionMode(%s);"),
                positionMode != null ? positionMode.getJsBase() : null));

        String interactivityCall = android.support.v4.media.session.StringJoin.appendToString(new StringBuilder(), (String) cartesian.b, ".interactivity()");
        String interactivity = "interactivity" + ++w.c;
        com.anychart.a.b().a(interactivity + " = " + interactivityCall + ";");
        HoverMode hoverMode = HoverMode.BY_X;
        com.anychart.a.b().a(String.format(Locale.US,
                android.support.v4.media.session.StringJoin.concat(interactivity, ".hoverMode(%s);"),
                hoverMode != null ? hoverMode.getJsBase() : null));

        // setChart is called only after every line above, so the chart is handed over with all its
        // settings.
        chartView.setChart(cartesian);
    }

    public final void loadNextPage() {
        HashMap<String, String> param = new HashMap<>();
        // The offset is sent as encrypted text. The reply goes to pageListener, which is given
        // this activity, and not to onResponse.
        param.put("offset", AppUtils.encryptString(String.valueOf(offset)));
        com.airbnb.lottie.network.d pageListener = new com.airbnb.lottie.network.d(25);
        pageListener.b_3 = this;
        new ApiRequest(this, this,
                ApiEndpoints.QR_COLLECTION_REPORT_URL, param,
                pageListener, false)
                .send();
    }

    public final void showReport(ArrayList<com.fennotro.data.QRCollection> records) {
        // Offset 0 marks the first page. The adapter, layout manager, data source, scroll helper
        // and observers are all created here, and the else branch relies on them.
        if (offset == 0) {
            reportAdapter = new mva2.adapter.d();
            reportList.setAdapter(reportAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            reportList.setHasFixedSize(true);
            reportList.setLayoutManager(layoutManager);

            // A fresh data source replaces the one from the field initialiser, so records from any
            // earlier first load are dropped.
            dataSource = new mva2.adapter.b(1);

            dataSource.o(records);

            QRCollectionHolder holder = new QRCollectionHolder();
            holder.host = this;
            holder.layoutResId =  R.layout.qr_collection_view;

            // The holder, carrying this activity and the qr_collection_view layout, is added to
            // the adapter before the data source is attached.
            Collections.addAll(reportAdapter.f, new mva2.adapter.a[]{holder});
            reportAdapter.a(dataSource);

            // This scroll helper, kept in paginator, is the one the else branch resets on later
            // pages.
            paginator = new EndlessScrollHelper(this, reportList, 1);

            reportAdapter.e(paginator);

            reportAdapter.registerAdapterDataObserver(new RecyclerAdapterObserver(this, 1));

            reportList.addItemDecoration(reportAdapter.g);

            mva2.extension.decorator.a updator = new mva2.extension.decorator.a(reportAdapter, this);
            if (holder.a == null)
                holder.a = new ArrayList<>();
            holder.a.add(updator);

        } else {
            // Later pages append to the same data source. endReached is cleared before loadMore,
            // and loadMore is skipped while paginator.loading is true.
            dataSource.o(records);

            paginator.endReached = false;
            if (!paginator.loading) paginator.loadMore();

            reportAdapter.notifyDataSetChanged();
        }

        // offset takes the size of dataSource.f after the records are added, and loadNextPage
        // sends that value next.
        offset = ((ArrayList) dataSource.f).size();
        reportList.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);

        // The check uses the offset just computed, so it counts the records added by this call.
        if(offset == totalCount) paginator.loadMore();
    }

}
