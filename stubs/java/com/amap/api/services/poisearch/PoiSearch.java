// Stand-in for AMap's PoiSearch (com.amap.api.services.poisearch): searches a small place list kept
// beside this file, places.json (system property standin.places, default
// stubs/java/com/amap/api/services/poisearch/places.json relative to the working directory, read
// once). searchPOIAsyn keeps the places whose name (title) or address (snippet) contains the
// query's keyword, ignoring case, within the query's city (a place's city name starting with it,
// so "杭州" finds "杭州市"; an empty city searches every place), and hands the asked-for page to the
// OnPoiSearchListener on the main Looper with code 1000. An empty keyword is refused as AMap
// refuses it: a null result with code 1901 (invalid parameter). The category is not used (the app
// passes none, and the list has no categories).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
    private static final int CODE_OK = 1000;
    private static final int CODE_INVALID_PARAMETER = 1901;
    private static List<PoiItem> places;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String ctgr;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 1; 0 also means the first page. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                String keyword = query.query == null ? "" : query.query.trim().toLowerCase(Locale.ROOT);
                if (keyword.isEmpty()) {
                    listener.onPoiSearched(null, CODE_INVALID_PARAMETER);
                    return;
                }
                List<PoiItem> found = new ArrayList<>();
                for (PoiItem p : places()) {
                    boolean inCity = query.city == null || query.city.isEmpty() || p.getCityName().startsWith(query.city);
                    if (inCity && (p.getTitle().toLowerCase(Locale.ROOT).contains(keyword)
                            || p.getSnippet().toLowerCase(Locale.ROOT).contains(keyword))) {
                        found.add(p);
                    }
                }
                int from = Math.min(found.size(), (Math.max(query.pageNum, 1) - 1) * query.pageSize);
                int to = Math.min(found.size(), from + query.pageSize);
                listener.onPoiSearched(new PoiResult(new ArrayList<>(found.subList(from, to))), CODE_OK);
            }
        });
    }

    private static synchronized List<PoiItem> places() {
        if (places == null) {
            String path = System.getProperty("standin.places", "stubs/java/com/amap/api/services/poisearch/places.json");
            try (Reader r = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
                JsonObject list = new Gson().fromJson(r, JsonObject.class);
                places = new Gson().fromJson(list.get("places"), new TypeToken<List<PoiItem>>() {
                }.getType());
            } catch (IOException e) {
                throw new IllegalStateException("cannot read the place list " + path, e);
            }
        }
        return places;
    }
}
