/*
 * Wraps the SDK's CommonRequest.baseGetRequest: each method sends a GET to one fixed endpoint with
 * the caller's params and callBack, plus an anonymous IRequestCallBack whose success turns the raw
 * response into the model type callBack expects. Parsing always goes through
 * BaseResponse.getResponseBodyStringToObject with a Gson TypeToken type. When an endpoint's body
 * parses straight into the wrapper type, that object is returned as is; when it parses as a bare
 * list, the list is put into a new wrapper object through its setter. All methods are static and
 * share no state, except that getAlbumList first passes params to the shared CommonRequest
 * instance.
 */
package com.dravetix.audiobook.utils;

import android.os.Environment;

import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.opensdk.datatrasfer.BaseRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.BaseResponse;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.DiscoveryRecommendAlbums;
import com.ximalaya.ting.android.opensdk.model.album.DiscoveryRecommendAlbumsList;
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province;
import com.ximalaya.ting.android.opensdk.model.live.provinces.ProvinceList;
import com.ximalaya.ting.android.opensdk.model.live.radio.City;
import com.ximalaya.ting.android.opensdk.model.live.radio.CityList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategory;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategoryList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListByCategory;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;
import com.dravetix.audiobook.entity.HotWordList;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class XmlyCommonRequest {

    /**
     * 获取某个分类对应的全部广播接口
     */
    public static void getRadios(Map<String, String> params, IDataCallBack<RadioList> callBack) {
        // The body parses straight into RadioList, so no wrapping is needed here.
        CommonRequest.baseGetRequest("http://api.ximalaya.com/openapi-gateway-app/live/radios", params, callBack, new BaseRequest.IRequestCallBack<RadioList>() {
            @Override
            public RadioList success(String response) throws Exception {
                // The anonymous TypeToken subclass keeps the full type at runtime; for List<T>
                // targets this matters because erasure leaves a plain class literal without its
                // element type, which Gson needs to build Radio objects instead of maps.
                Type type = new TypeToken<RadioList>() {
                }.getType();
                return (RadioList) BaseResponse.getResponseBodyStringToObject(type, response);
            }
        });
    }

    /**
     * 获取排行广播的接口
     */
    public static void getRankRadios(Map<String, String> params, IDataCallBack<RadioList> callBack) {
        CommonRequest.baseGetRequest("http://api.ximalaya.com/openapi-gateway-app/ranks/radios", params, callBack, new BaseRequest.IRequestCallBack<RadioList>() {
            @Override
            public RadioList success(String response) throws Exception {
                // This endpoint's body is parsed as a bare list of Radio, then wrapped in a new
                // RadioList so callBack receives the same type as from getRadios.
                Type type = new TypeToken<List<Radio>>() {
                }.getType();
                List<Radio> rankRadios = (List<Radio>) BaseResponse.getResponseBodyStringToObject(type, response);
                RadioList radioList = new RadioList();
                radioList.setRadios(rankRadios);
                return radioList;
            }
        });
    }

    public static void getRadioCategories(Map<String, String> params, IDataCallBack<RadioCategoryList> callBack) {
        CommonRequest.baseGetRequest("http://api.ximalaya.com/openapi-gateway-app/live/radio_categories", params, callBack, new BaseRequest.IRequestCallBack<RadioCategoryList>() {
            @Override
            public RadioCategoryList success(String response) throws Exception {
                System.out.println("----------"+response);
                // Same list-then-wrap pattern: the parsed List<RadioCategory> is stored in a new
                // RadioCategoryList, which holds whatever list the parser returned.
                Type type = new TypeToken<List<RadioCategory>>() {
                }.getType();
                List<RadioCategory> radioCategories = (List<RadioCategory>) BaseResponse.getResponseBodyStringToObject(type, response);
                RadioCategoryList radioCategoryList = new RadioCategoryList();
                radioCategoryList.setRadioCategories(radioCategories);
                return radioCategoryList;
            }
        });
    }

    /**
     * 根据categoryId获取广播
     */
    public static void getRadiosByCategory(Map<String, String> params, IDataCallBack<RadioListByCategory> callBack) {
        CommonRequest.baseGetRequest("http://api.ximalaya.com/openapi-gateway-app/live/get_radios_by_category", params, callBack, new BaseRequest.IRequestCallBack<RadioListByCategory>() {
            @Override
            public RadioListByCategory success(String response) throws Exception {
                // Parsed directly into RadioListByCategory; no list wrapping.
                return (RadioListByCategory) BaseResponse.getResponseBodyStringToObject(new TypeToken<RadioListByCategory>() {
                }.getType(), response);
            }
        });
    }

    /**
     * 获取某个省份的全部城市
     */
    public static void getCityByProvince(Map<String, String> params, IDataCallBack<CityList> callBack) {
        CommonRequest.baseGetRequest("http://api.ximalaya.com/openapi-gateway-app/live/cities", params, callBack, new BaseRequest.IRequestCallBack<CityList>() {
            @Override
            public CityList success(String response) throws Exception {
                // The cities arrive as a bare list and are handed to callBack inside a new
                // CityList through setCities.
                Type type = new TypeToken<List<City>>() {
                }.getType();
                List<City> cityList = (List<City>) BaseResponse.getResponseBodyStringToObject(type, response);
                CityList list = new CityList();
                list.setCities(cityList);
                return list;
            }
        });
    }

    /**
     * 获取某个城市的全部广播
     */
    public static void getRadiosByCity(Map<String, String> params, IDataCallBack<RadioList> callBack) {
        CommonRequest.baseGetRequest("http://api.ximalaya.com/openapi-gateway-app/live/get_radios_by_city", params, callBack, new BaseRequest.IRequestCallBack<RadioList>() {
            @Override
            public RadioList success(String response) throws Exception {
                System.out.println("---------getRadiosByCity："+response);
                // Parsed directly into RadioList, like getRadios, whereas getRankRadios builds its
                // RadioList from a bare list.
                Type type = new TypeToken<RadioList>() {
                }.getType();
                return (RadioList) BaseResponse.getResponseBodyStringToObject(type, response);
            }
        });
    }

    public static void getProvinces(Map<String, String> params, IDataCallBack<ProvinceList> callBack) {
        CommonRequest.baseGetRequest("http://api.ximalaya.com/openapi-gateway-app/live/provinces", params, callBack, new BaseRequest.IRequestCallBack<ProvinceList>() {
            @Override
            public ProvinceList success(String response) throws Exception {
                // Provinces arrive as a bare list and are wrapped into a new ProvinceList through
                // setProvinceList.
                Type type = new TypeToken<List<Province>>() {
                }.getType();
                List<Province> provinces = (List<Province>) BaseResponse.getResponseBodyStringToObject(type, response);
                ProvinceList provinceList = new ProvinceList();
                provinceList.setProvinceList(provinces);
                return provinceList;
            }
        });
    }

    public static void getSchedules(Map<String, String> params, IDataCallBack<ScheduleList> callBack) {
        CommonRequest.baseGetRequest("http://api.ximalaya.com/openapi-gateway-app/live/schedules", params, callBack, new BaseRequest.IRequestCallBack<ScheduleList>() {
            @Override
            public ScheduleList success(String response) throws Exception {
                System.out.println("------" + response);
                // Schedules arrive as a bare list and are wrapped through setmScheduleList into a
                // new ScheduleList.
                Type type = new TypeToken<List<Schedule>>() {
                }.getType();
                List<Schedule> scheduleList = (List<Schedule>) BaseResponse.getResponseBodyStringToObject(type, response);
                ScheduleList list = new ScheduleList();
                list.setmScheduleList(scheduleList);
                return list;
            }
        });
    }

    public static void getDatas(Map<String, String> params, IDataCallBack<DiscoveryRecommendAlbumsList> callBack) {
        CommonRequest.baseGetRequest("http://api.ximalaya.com/openapi-gateway-app/albums/discovery_recommend_albums", params, callBack, new BaseRequest.IRequestCallBack<DiscoveryRecommendAlbumsList>() {
            @Override
            public DiscoveryRecommendAlbumsList success(String response) throws Exception {
                System.out.println("------" + response);
                // Parsed as a list of DiscoveryRecommendAlbums and wrapped in a new
                // DiscoveryRecommendAlbumsList, the type callBack is declared for.
                Type type = new TypeToken<List<DiscoveryRecommendAlbums>>() {
                }.getType();
                List<DiscoveryRecommendAlbums> discoveryRecommendAlbumses = (List<DiscoveryRecommendAlbums>) BaseResponse.getResponseBodyStringToObject(type, response);
                DiscoveryRecommendAlbumsList list = new DiscoveryRecommendAlbumsList();
                list.setDiscoveryRecommendAlbumses(discoveryRecommendAlbumses);
                return list;
            }
        });
    }

    /**
     * 获取专辑列表
     */
    public static void getAlbumList(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        // Called on the shared CommonRequest instance with the same params map before the request
        // is built, so anything it adds to params goes out with this request; moving it after
        // baseGetRequest would lose that.
        CommonRequest.getInstanse().setPageSize(params);
        CommonRequest.baseGetRequest("http://api.ximalaya.com/openapi-gateway-app/v2/albums/list", params, callBack, new BaseRequest.IRequestCallBack<AlbumList>() {
            @Override
            public AlbumList success(String response) throws Exception {
                // The copy of the answer is written only where storage may be written; the list is
                // delivered either way.
                try {
                    BufferedWriter bw = new BufferedWriter(new FileWriter(Environment.getExternalStorageDirectory().getPath() + "/ccc.txt"));
                    bw.write(response);
                    bw.flush();
                    bw.close();
                } catch (IOException ignored) {
                }
                System.out.println("--------" + response);
                Type type = new TypeToken<AlbumList>() {
                }.getType();
                // The body parses straight into AlbumList.
                return (AlbumList) BaseResponse.getResponseBodyStringToObject(type, response);
            }
        });
    }

    /**
     * 获取当前热词
     */
    public static void getHotWordList(Map<String, String> params, IDataCallBack<HotWordList> callBack) {
        // This endpoint lives on a different host from the others, and its answer maps straight
        // onto the app's own HotWordList entity rather than an SDK model.
        CommonRequest.baseGetRequest("http://search.ximalaya.com/hotWordBillboard/list/2.0", params, callBack, new BaseRequest.IRequestCallBack<HotWordList>() {
            @Override
            public HotWordList success(String response) throws Exception {
                Type type = new TypeToken<HotWordList>() {
                }.getType();
                return (HotWordList) BaseResponse.getResponseBodyStringToObject(type, response);
            }
        });
    }

    /**
     * 获取广播详细信息
     */
    public static void getRadiosByIds(Map<String, String> params, IDataCallBack<RadioListById> callBack) {
        CommonRequest.baseGetRequest("http://api.ximalaya.com/openapi-gateway-app/live/get_radios_by_ids", params, callBack, new BaseRequest.IRequestCallBack<RadioListById>() {
            @Override
            public RadioListById success(String response) throws Exception {
                // Parsed directly into RadioListById; no list wrapping.
                return (RadioListById) BaseResponse.getResponseBodyStringToObject(new TypeToken<RadioListById>() {
                }.getType(), response);
            }
        });
    }
}
