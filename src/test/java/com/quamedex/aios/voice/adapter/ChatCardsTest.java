/*
 * Builds chat records around hand-made beans, binds them through ChatRecordAdapter into a
 * RecyclerView set as an Activity's content, and checks the texts, drawable ids, colours and child
 * views each card holds once laid out. The show helper sets the list field, which
 * staticCardsShowTheirPicture reads back to check the holder class chosen for each chat type.
 * Stock charts are drawn into bitmap-backed canvases so the Robolectric canvas shadow can report
 * the texts they drew. The WeChat and incoming call tests also use the base class's bus, checking
 * what is published on it, and the call test runs through the woken window instead of show.
 */
package com.quamedex.aios.voice.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.adapter.holder.ADASViewHolder;
import com.quamedex.aios.voice.adapter.holder.AppraisementViewHolder;
import com.quamedex.aios.voice.adapter.holder.Camera360ViewHolder;
import com.quamedex.aios.voice.adapter.holder.MaintainViewHolder;
import com.quamedex.aios.voice.adapter.holder.TrafficAfterWorkViewHolder;
import com.quamedex.aios.voice.adapter.holder.TrafficConditionsWorkViewHolder;
import com.quamedex.aios.voice.bean.BaseBean;
import com.quamedex.aios.voice.bean.ChatRecord;
import com.quamedex.aios.voice.bean.ListShowBean;
import com.quamedex.aios.voice.bean.MaintainBean;
import com.quamedex.aios.voice.bean.StockBean;
import com.quamedex.aios.voice.bean.TPMSBean;
import com.quamedex.aios.voice.bean.TrafficRoadBean;
import com.quamedex.aios.voice.bean.VehicleRestrictionBean;
import com.quamedex.aios.voice.bean.WeChatBean;
import com.quamedex.aios.voice.bean.WeatherBean;
import com.quamedex.aios.voice.ui.WindowTestBase;
import com.quamedex.tpms.bean.TirePressureBean;
import com.quavador.aios.aimedia.bean.FMInfo;
import com.quavador.aios.aimedia.bean.MusicInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A chat record with a chatType shows its card with the bean's data, bound by
 * ChatRecordAdapter into a laid-out RecyclerView as the voice window's chat list does; the WeChat
 * and phone cards' buttons publish on the bus stand-in.
 */
@Config(qualifiers = "w1280dp-h3000dp")
public class ChatCardsTest extends WindowTestBase {

    /**
     * Replaced on every show call, so after a show it holds that call's list;
     * staticCardsShowTheirPicture reads it to get the holder at position 0.
     */
    private RecyclerView list;

    /** The records in a chat list like the window's, laid out on screen; returns each card. */
    private View[] show(ChatRecord... records) {
        // A fresh Activity taken through its lifecycle on each call, so every show starts from an
        // empty screen instead of the previous list.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(app));
        // The adapter gets its own ArrayList copy, because Arrays.asList alone gives a fixed-size
        // list.
        list.setAdapter(new ChatRecordAdapter(app, new ArrayList<>(Arrays.asList(records))));
        screen.setContentView(list);
        // findViewHolderForAdapterPosition returns null for a position the RecyclerView has not
        // laid out yet, so the frames must run before the loop below.
        frames();
        View[] views = new View[records.length];
        for (int i = 0; i < records.length; i++) {
            // The tall w1280dp-h3000dp qualifier on the class leaves room for every record of a
            // call on screen; a card with no laid-out holder would make this line throw a
            // NullPointerException.
            views[i] = list.findViewHolderForAdapterPosition(i).itemView;
        }
        return views;
    }

    private static ChatRecord record(int chatType, BaseBean bean) {
        // Only chatType and bean vary between records; the weather card's location assertion
        // expects this text.
        return new ChatRecord("北京天气", true, chatType, bean);
    }

    private static String text(View card, int id) {
        // Fails the test with a ClassCastException if the id names a non-TextView, or a
        // NullPointerException if the card has no such view.
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static int drawableId(ImageView image) {
        // Compares the resource id Robolectric recorded when the drawable was created, so
        // assertions match R.drawable ids instead of pixels; an ImageView with no drawable fails
        // here.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** Row texts on screen of the page a list card's pager shows first. */
    private static String rows(ViewPager pager) {
        // Only rows laid out as children are read, so a row not on screen is missing from the
        // result.
        ListView page = (ListView) pager.getChildAt(0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < page.getChildCount(); i++) {
            View row = page.getChildAt(i);
            // Each row adds its index text, then its title, then '|': for example '1. ' and '晴天'
            // give '1. 晴天|'.
            sb.append(text(row, R.id.index_text_view)).append(text(row, R.id.title_text_view)).append('|');
        }
        return sb.toString();
    }

    @Test
    public void weatherAndStockCardsShowTheirBeans() throws Exception {
        WeatherBean weather = new WeatherBean();
        List<WeatherBean.WeatherData> days = new ArrayList<>();
        // Six days are built while the forecast grid is asserted to hold five entries.
        String[] types = {"晴", "小雨转晴", "阴", "大雪", "雷阵雨", "雾"};
        for (int i = 0; i < types.length; i++) {
            WeatherBean.WeatherData day = new WeatherBean.WeatherData();
            // Day i gets temperature '5~1' + i, so the second day (i = 1) has '5~11', which the
            // forecast shows as '5-11'.
            day.setDate("2024-03-0" + (5 + i));
            day.setWeather(types[i]);
            day.setTemperature("5~1" + i);
            day.setWind("北风,3级");
            days.add(day);
        }
        weather.setToday(days.get(0));
        // The search day is the second day's date, and the card's type text and big icon follow
        // that day ('小雨转晴', light rain), not today.
        weather.setSearchDay("2024-03-06");
        weather.setWeatherDatas(days);

        StockBean stock = new StockBean();
        // org.json parses these unquoted keys and values leniently.
        stock.parseJson(new JSONObject("{res:success, baseData:{name:'平安银行', symbol:'000001', exchange:SZ,"
                + " adate:'2024-03-05 15:00:00', current:10.5, change:0.25, percentage:2.44, lastClose:10.25,"
                + " open:10.3, high:10.6, low:10.2, avolume:'120万', amount:'12亿'},"
                + " stockList:[{time:'09:31', price:10.3, avgPrice:10.3, volume:3000},"
                + " {time:'09:32', price:10.5, avgPrice:10.4, volume:6000}]}"));
        // Called after parsing and before binding, as the chart test also does.
        stock.notifyMaxDataRetrive();

        // Both records share one list, at positions 0 and 1.
        View[] cards = show(record(1002, weather), record(1003, stock));

        View w = cards[0];
        assertEquals("北京天气", text(w, R.id.txt_weather_location));
        assertEquals("天气：小雨转晴", text(w, R.id.txt_weather_type));
        // The wind '北风,3级' is shown with its comma turned into a space.
        assertEquals("北风 3级", text(w, R.id.txt_weather_wind));
        assertEquals(R.drawable.weather_rain_light, drawableId((ImageView) w.findViewById(R.id.weather_image)));
        GridView forecast = w.findViewById(R.id.grid_weather_forecast);
        assertEquals(5, forecast.getAdapter().getCount());
        // getView with a null convertView builds entry 1 outside the grid's layout; it matches day
        // index 1, whose '小雨转晴' gives the small sunny icon and whose '5~11' reads '5-11'.
        View secondDay = forecast.getAdapter().getView(1, null, forecast);
        assertEquals(R.drawable.weather_sunny_small, drawableId((ImageView) secondDay.findViewById(R.id.weather_forecast_image)));
        assertEquals("5-11", text(secondDay, R.id.weather_forecast_temp));

        View s = cards[1];
        assertEquals("平安银行", text(s, R.id.c_stock_company));
        // current 10.5 is shown with two decimals.
        assertEquals("10.50", text(s, R.id.c_stock_value));
        assertEquals("2.44%", text(s, R.id.c_stock_float_rate));
        // With a positive change of 0.25 the price takes text_stock_red and the status icon is
        // stock_up.
        assertEquals(app.getResources().getColor(R.color.text_stock_red),
                ((TextView) s.findViewById(R.id.c_stock_value)).getCurrentTextColor());
        assertEquals(R.drawable.stock_up, drawableId((ImageView) s.findViewById(R.id.c_stock_status_icon)));
        GridView detail = s.findViewById(R.id.c_stock_detail);
        // Entry 3 of the detail grid is the opening price, shown as its parsed value.
        View open = detail.getAdapter().getView(3, null, detail);
        assertEquals("今开", text(open, R.id.i_stock_key));
        assertEquals("10.3", text(open, R.id.i_stock_value));
        // the chart draws the points; a tap on it widens it to the whole card
        View chart = s.findViewById(R.id.c_stock_chart);
        // Bitmap.createBitmap throws on a zero width or height, so this relies on the chart having
        // been laid out.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        chart.performClick();
        // Both checks read the same card after the click: the left panel is gone and the
        // description is visible.
        assertEquals(View.GONE, s.findViewById(R.id.layout_stock_left).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.d_stock_des).getVisibility());
    }

    /** The stock chart's end titles give each price line's change from the last close; the volume titles rise. */
    @Test
    public void stockChartTitlesGiveEachLinesChangeAndRisingVolumes() throws Exception {
        StockBean stock = new StockBean();
        stock.parseJson(new JSONObject("{res:success, baseData:{name:'平安银行', symbol:'000001', exchange:SZ,"
                + " adate:'2024-03-05 15:00:00', current:10.3, change:0.3, percentage:3, lastClose:10,"
                + " open:10.1, high:10.4, low:9.9, avolume:'120万', amount:'12亿'},"
                + " stockList:[{time:'09:31', price:10.1, avgPrice:10.1, volume:3000},"
                + " {time:'09:32', price:10.3, avgPrice:10.2, volume:6000}]}"));
        stock.notifyMaxDataRetrive();
        View chart = show(record(1003, stock))[0].findViewById(R.id.c_stock_chart);
        // A bitmap-backed canvas lets the Robolectric shadow record every drawText call in order.
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        List<String> texts = new ArrayList<>();
        // Texts are kept in drawing order, which indexOfSubList below depends on.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        // from the bottom up: the price lines 9.6 to 10.4 around the last close 10, the volumes up to 6000 (0.6万)
        assertTrue(texts.toString(), Collections.indexOfSubList(texts,
                Arrays.asList("-4.00%", "-2.00%", "0.00%", "+2.00%", "+4.00%")) >= 0);
        // Volume titles are counted in units of ten thousand, so 6000 tops out at 0.6 in steps of
        // 0.2; indexOfSubList needs both sequences contiguous and in this order.
        assertTrue(texts.toString(), Collections.indexOfSubList(texts, Arrays.asList("0", "0.2", "0.4", "0.6")) >= 0);
    }

    @Test
    public void trafficTyreAndRestrictionCardsShowTheirBeans() {
        TrafficRoadBean traffic = new TrafficRoadBean();
        TrafficRoadBean.RoadsBean road = new TrafficRoadBean.RoadsBean();
        // Status '3' is expected to colour the line with traffic_3.
        road.setStatus("3");
        // Two points separated by ';', each written as longitude,latitude.
        road.setPolyline("116.30,39.90;116.31,39.91");
        traffic.setRoads(Collections.singletonList(road));

        TPMSBean tpms = fourTyres();

        VehicleRestrictionBean limit = new VehicleRestrictionBean();
        limit.setOutPut("今日限行\u30002和7");
        List<VehicleRestrictionBean.ImageInfo> rules = new ArrayList<>();
        for (String name : new String[]{"本地", "外地"}) {
            VehicleRestrictionBean.ImageInfo rule = new VehicleRestrictionBean.ImageInfo();
            rule.setName(name);
            // Only the rule titles are asserted, not the images at these URLs.
            rule.setUrl("http://localhost:9/" + name + ".png");
            rules.add(rule);
        }
        limit.setRules(rules);

        View[] cards = show(record(1008, traffic), record(1015, tpms), record(1019, limit));

        AMap map = ((MapView) cards[0].findViewById(R.id.mapview_traffic_road)).getMap();
        assertEquals(1, map.getPolylines().size());
        assertEquals(app.getResources().getColor(R.color.traffic_3), map.getPolylines().get(0).getColor());
        // The camera latitude equals the first point's 39.90, the second value of '116.30,39.90'.
        assertEquals(39.90, map.getCameraTarget().latitude, 1e-9);

        View leftTop = cards[1].findViewById(R.id.left_top_tireState);
        View rightBottom = cards[1].findViewById(R.id.right_bottom_tireState);
        // Tyre i has 230 + i kPa, so left top shows key 0 (230) and right bottom key 3 (233);
        // startsWith leaves room for a unit after the number.
        assertTrue(text(leftTop, R.id.pressure_value).startsWith("230"));
        assertTrue(text(rightBottom, R.id.pressure_value).startsWith("233"));

        assertEquals("今日限行2和7", text(cards[2], R.id.txt_veh_content));
        // The rules were added local first, yet each title lands in its own view.
        assertEquals("外地", text(cards[2], R.id.txt_out_title));
        assertEquals("本地", text(cards[2], R.id.txt_local_title));
    }

    private static TPMSBean fourTyres() {
        SparseArrayCompat<TirePressureBean> tyres = new SparseArrayCompat<>();
        // Keys 0 to 3, each at 30 °C with 230 to 233 kPa, on a bean marked as having a TPMS
        // device.
        for (int i = 0; i < 4; i++) {
            TirePressureBean tyre = new TirePressureBean();
            tyre.setKpa(230 + i);
            tyre.setTemperature_C(30);
            tyres.put(i, tyre);
        }
        return new TPMSBean().setHasTPMSDevice(true).setTirePressureBeans(tyres);
    }

    /** Each tyre's pressure and temperature stand whole on one line, apart from the others (real text sizes). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tyreValuesReadOnTheHeadUnitAndANarrowScreen() {
        // setQualifiers changes the configuration before show builds a new Activity, so each pass
        // lays the card out at that screen size.
        for (String screen : new String[]{"w1024dp-h600dp-land", "w320dp-h470dp-port"}) {
            RuntimeEnvironment.setQualifiers(screen);
            View card = show(record(1015, fourTyres()))[0];
            List<Rect> seen = new ArrayList<>();
            for (int tyre : new int[]{R.id.left_top_tireState, R.id.left_bottom_tireState,
                    R.id.right_top_tireState, R.id.right_bottom_tireState}) {
                for (int value : new int[]{R.id.pressure_value, R.id.temperature_value}) {
                    TextView text = card.findViewById(tyre).findViewById(value);
                    Rect shown = new Rect();
                    // getGlobalVisibleRect returns false or a smaller rect when the view is
                    // clipped, so a rect of the view's full size plus one line means the value is
                    // wholly visible and not wrapped.
                    assertTrue(screen, text.getGlobalVisibleRect(shown) && shown.width() == text.getWidth()
                            && shown.height() == text.getHeight() && text.getLineCount() == 1);
                    // Each rect is checked against all earlier ones from every tyre, so no two of
                    // the eight values overlap.
                    for (Rect other : seen) assertFalse(screen + " " + text.getText(), Rect.intersects(shown, other));
                    seen.add(shown);
                }
            }
        }
    }

    @Test
    public void musicAndFmListCardsShowTheirFirstPage() {
        // Five songs give two pages with four rows on the first; only the first song has an
        // artist, and rows show just index and title.
        ListShowBean<MusicInfo> music = new ListShowBean<>(MusicInfo.jsonToList(
                "[{title:'晴天',artist:'周'},{title:'稻香'},{title:'夜曲'},{title:'七里香'},{title:'青花瓷'}]"));
        ListShowBean<FMInfo> fm = new ListShowBean<>(FMInfo.jsonToList("[{track:'交通广播'},{track:'音乐之声'}]"));

        View[] cards = show(record(1021, music), record(1022, fm));

        ViewPager musicPages = (ViewPager) cards[0];
        assertEquals(2, musicPages.getAdapter().getCount());
        assertEquals("1. 晴天|2. 稻香|3. 夜曲|4. 七里香|", rows(musicPages));
        // Two tracks fit on the FM card's first page.
        assertEquals("1. 交通广播|2. 音乐之声|", rows((ViewPager) cards[1]));
    }

    @Test
    public void staticCardsShowTheirPicture() {
        // Each row holds a chat type, the holder class expected for it, and the picture id to
        // check, where 0 means no picture check.
        Object[][] cards = {{1011, ADASViewHolder.class, 0}, {1013, MaintainViewHolder.class, R.drawable.maintain_2},
                {1014, Camera360ViewHolder.class, 0}, {1016, AppraisementViewHolder.class, R.drawable.appraisement},
                {1017, TrafficConditionsWorkViewHolder.class, 0}, {1018, TrafficAfterWorkViewHolder.class, 0}};
        for (Object[] c : cards) {
            // Every type gets the same MaintainBean; show replaces list, so the holder read next
            // belongs to this card.
            View card = show(record((Integer) c[0], new MaintainBean(R.drawable.maintain_2)))[0];
            assertEquals(c[1], list.findViewHolderForAdapterPosition(0).getClass());
            if ((Integer) c[2] != 0) {
                // Only 1013 and 1016 are checked: 1013 shows the bean's maintain_2, while 1016
                // shows appraisement instead.
                assertEquals((int) (Integer) c[2], drawableId((ImageView) card.findViewById(R.id.iv)));
            }
        }
    }

    @Test
    public void wechatCardPublishesItsPageTurns() throws Exception {
        List<WeChatBean> contacts = new ArrayList<>();
        for (String name : new String[]{"张三", "李四", "王五", "赵六", "孙七"}) {
            WeChatBean contact = new WeChatBean();
            contact.setFormatName(name);
            contacts.add(contact);
        }
        // Five contacts give a pager whose first page lists four.
        ViewPager pages = (ViewPager) show(record(1006, new ListShowBean<>(contacts)))[0];
        assertEquals("1. 张三|2. 李四|3. 王五|4. 赵六|", rows(pages));

        pages.setCurrentItem(1);
        // Turning to item 1, the second page, publishes '2', '4', '1' on this topic.
        assertEquals(Arrays.asList("2", "4", "1"), bus.awaitPublish("wechat.contact.page.index", 3000));
    }

    /** The phone app's incoming call, through the phone node into the voice window. */
    @Test
    public void incomingCallCardAcceptsAndRejects() throws Exception {
        // This card appears in the woken voice window, not in a list built by show.
        View window = wake();
        bus.publish("sdk.phone.incoming.ui", "张三", "13800000000", "北京");
        // Frames run inside each wait so the window keeps laying out until the accept button
        // exists.
        waitFor(() -> {
            frames();
            return window.findViewById(R.id.ib_accept) != null;
        });
        // The whole window is searched as the card.
        View card = window;
        assertEquals("张三", text(card, R.id.tv_name));
        assertEquals("13800000000", text(card, R.id.tv_phone));
        assertEquals(View.VISIBLE, card.findViewById(R.id.ib_accept).getVisibility());

        // Reject and accept are clicked on the same card; each publishes its topic with no
        // arguments.
        card.findViewById(R.id.ib_reject).performClick();
        assertEquals(Collections.emptyList(), bus.awaitPublish("sdk.phone.reject.incoming", 3000));
        card.findViewById(R.id.ib_accept).performClick();
        assertEquals(Collections.emptyList(), bus.awaitPublish("sdk.phone.accept.incoming", 3000));
        // findFirst().get() throws if no AIOS_ACCEPT broadcast was sent, failing the test.
        assertEquals("13800000000", shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "action.intent.AIOS_ACCEPT".equals(i.getAction())).findFirst().get()
                .getStringExtra("number"));
    }
}
