package com.quamedex.aios.voice.node;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.ui.WindowTestBase;
import com.quamedex.dofunassistant.MainService;
import com.quamedex.tpms.bean.TirePressureBean;
import com.quamedex.tpms.service.TPMSService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * QuameDexBusinessNode as the app joins it: the engine's data queries go on to its data service and
 * the results come back as spoken text and cards in the voice window; the vehicle queries are
 * answered through the TPMS and travel-service apps on the head unit.
 */
public class QuameDexBusinessNodeTest extends WindowTestBase {
    private static final String TPMS_PKG = "com.quamedex.tpms";

    private final List<String> dataQueries = Collections.synchronizedList(new ArrayList<>());
    private RecyclerView chat;

    /** The TPMS and travel-service apps are on the head unit (the test base binds the TPMS service). */
    @Before
    public void installCarApps() {
        installTpmsAndTravelApps(app);
        bus.serve("data", (path, args) -> {
            dataQueries.add(path + " " + args);
            return null;
        });
        chat = wake().findViewById(R.id.rv_chat_record); // the engine woke up for the query
    }

    @After
    public void tearDown() {
        MainService.reset();
    }

    @Test
    public void dataQueriesReachTheDataServiceAndResultsAreSpokenWithTheirCards() throws Exception {
        bus.call("/weather/query", "{\"city\":\"深圳\"}");
        bus.call("/trafficstate/query", "{\"road_name\":\"中山路\",\"req_type\":\"路况\",\"poi_name\":\"\"}");
        assertEquals(asList("/data/weather/query [{\"city\":\"深圳\"}]",
                "/data/trafficstate/query [{\"road_name\":\"中山路\",\"req_type\":\"路况\",\"poi_name\":\"\"}]"), dataQueries);

        String day = "{\"date\":\"2024-05-01\",\"weather\":\"晴\",\"temperature\":\"20~28℃\",\"wind\":\"南风,3级\"}";
        assertEquals(asList("深圳2024-05-01天气,晴,20~28℃,南风,3级"), result("weather", "weather.query.result",
                "{\"result\":{\"area\":\"中国>广东>深圳\",\"today\":" + day + ",\"future\":[" + day + "]}}"));
        assertEquals("深圳", text(card(1002), R.id.txt_weather_location));

        assertEquals(asList("平安银行目前已停牌, 停牌前价格 10.5"), result("stock", "stock.query.stock.result",
                "{\"res\":\"success\",\"baseData\":{\"name\":\"平安银行\",\"state\":\"suspend\",\"lastClose\":10.5}}"));
        assertEquals("平安银行", text(card(1003), R.id.c_stock_company));
        // no such stock: only the tip is spoken
        assertEquals(asList("", "没有找到相关的股票"), result("stock", "stock.query.stock.result", "{\"res\":\"fail\"}"));

        assertEquals(asList("今日限行尾号4和9"), result("vehiclerestriction", "vehiclerestriction.query.result",
                "{\"result\":{\"city\":\"北京\",\"abstract\":\"今日限行尾号4和9\",\"image\":[{\"title\":\"规则\",\"url\":\"http://localhost/r.png\"}]}}"));
        assertEquals("规则", text(card(1019), R.id.txt_out_title));

        assertEquals(asList("\u3000\u3000一路畅通"), result("trafficstate", "trafficstate.query.result",
                "{\"result\":{\"type\":\"road\",\"description\":\"一路畅通\",\"evaluation\":{\"description\":\"畅通\"},"
                        + "\"roads\":[{\"status\":\"1\",\"polyline\":\"116.1,39.9;116.2,39.9\"}]}}"));
        card(1008);
    }

    @Test
    public void vehicleQueriesAnswerThroughTheCarAppsOrSpeakTheirTip() throws Exception {
        for (int loc = 0; loc < 4; loc++) putTyre(loc, false, loc == 2, false); // right front low
        assertEquals(asList("您的右前胎胎压过低,请小心驾驶哦!", "noturgent"), ask("tirepressure"));
        card(1015);

        MainService.setRecord(MainService.RC_DRIVING_EVALUATION, "{\"grade\":\"A\",\"discount_percent\":\"8.5\"}");
        MainService.setRecord(MainService.RC_ILLEGAL, "{\"illegalInfos\":[{},{},{}],\"canHandlerNum\":2,\"canNotHandlerNum\":1}");
        MainService.setRecord(MainService.RC_ANNUAL_EXAMINATION, "{\"driverLicenseRemainTime\":0,\"driverLicenseTotalTime\":6,"
                + "\"drivingLicenseRemainTime\":5,\"drivingLicenseTotalTime\":12}");
        assertEquals(asList("您获得了A级驾驶勋章,最高可享8.5折保险折扣哦!", "recommend"), ask("drivingevaluation"));
        card(1010);
        assertEquals(asList("您有3单违章，扫码立即处理哦！", "abnormal"), ask("trafficviolations"));
        card(1009);
        assertEquals(asList("您的驾驶证已经到期哦，请尽快年审。", "abnormal"), ask("driverlicense"));
        assertEquals("已过期", text(card(1007), R.id.textview_driver_licnese_remind_month));

        assertEquals(asList("您的爱车当前估值为10万元哦"), ask("appraisement"));
        card(1016);
        assertEquals(asList("今天回家需要56分钟，有一点拥堵，需要为您优化路线吗？", "congestion"), ask("trafficstate", "家"));
        card(1018);
        assertEquals(asList("当前车况评分86分,汽车状态欠佳,请注意保养哦!", "给你推荐一款性价比超高的轮胎吧!"), ask("maintain"));
        card(1013);

        // the apps are gone
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.deletePackage(TPMS_PKG);
        pm.deletePackage(TRAVEL_PACKAGE);
        assertEquals(asList("您还没有安装胎压应用哦!", ""), ask("tirepressure"));
        assertEquals(asList("您还没有安装出行服务哦!"), ask("trafficviolations"));
        assertEquals(asList("您还没有安装兜风出行哦!"), ask("maintain"));
    }

    @Test
    public void worstTyreFaultAndTravelRefusalsAreSpoken() throws Exception {
        // left front leaks, left rear is low, right front lost its signal (its leak flag is not
        // trusted), right rear is fine: only the leak is spoken
        putTyre(0, true, false, false);
        putTyre(1, false, true, false);
        putTyre(2, true, false, true);
        putTyre(3, false, false, false);
        assertEquals(asList("您的左前胎正在漏气,需要导航到附近的修理厂吗?", "net_normal"), ask("tirepressure"));

        MainService.setAccountState(MainService.RESULT_NO_LOGIN);
        assertEquals(asList("您还未登录，无法提供服务，请登录。"), ask("driverlicense"));
        MainService.setAccountState(MainService.RESULT_SUCCESS); // signed in, but no evaluation yet
        assertEquals(asList("使用30天,才有驾驶等级、保险折扣信息哦！", "norecommend"), ask("drivingevaluation"));
    }

    /** The TPMS app's reading of a tyre (0 left front, 1 left rear, 2 right front, 3 right rear). */
    private static void putTyre(int loc, boolean leaking, boolean low, boolean noSignal) {
        TirePressureBean tire = new TirePressureBean();
        tire.setLocTire(loc);
        tire.setAirLeakage(leaking);
        tire.setLowPressure(low);
        tire.setSignal(noSignal);
        TPMSService.putTire(tire);
    }

    /** The data service publishes its result (code 0); returns what the node then publishes on topic. */
    private List<String> result(String service, String topic, String json) throws Exception {
        List<String> before = bus.awaitPublish(topic, 0);
        bus.publish("data." + service + ".query.result", json, "0");
        waitFor(() -> bus.awaitPublish(topic, 0) != before);
        return bus.awaitPublish(topic, 0);
    }

    /** The engine calls /vehiclerestriction/<what>/query; returns what the node publishes for it. */
    /** CustomizeNode's demo cards reach the window with the beans their holders read. */
    @Test
    public void customizeDemoCardsShow() throws Exception {
        bus.call("/customize/papers/check");
        card(1007);
        bus.call("/customize/illegal/query");
        assertEquals("¥0.0", text(card(1009), R.id.textview_illegal_total_charge));
        bus.call("/customize/maintain");
        card(1013);
    }

    private List<String> ask(String what, String... args) throws Exception {
        String topic = "vehiclerestriction." + what + ".query.result";
        List<String> before = bus.awaitPublish(topic, 0);
        bus.call("/vehiclerestriction/" + what + "/query", args);
        waitFor(() -> bus.awaitPublish(topic, 0) != before);
        return bus.awaitPublish(topic, 0);
    }

    /** The card the window shows last, once it is of chatType. */
    private View card(int chatType) throws Exception {
        waitFor(() -> {
            frames();
            int last = chat.getAdapter().getItemCount() - 1;
            return last >= 0 && chat.getAdapter().getItemViewType(last) == chatType
                    && chat.findViewHolderForAdapterPosition(last) != null;
        });
        return chat.findViewHolderForAdapterPosition(chat.getAdapter().getItemCount() - 1).itemView;
    }

    private String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
