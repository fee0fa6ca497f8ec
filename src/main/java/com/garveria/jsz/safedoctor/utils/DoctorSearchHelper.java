/*
 * Fetches data for the doctor search without a token and returns it in two ways. The four search
 * methods send the same region, hospital, job title and expert field codes to one search endpoint.
 * On success, finishWithResults packs the hits and every filter value into a result intent and
 * finishes the calling activity. The load methods fetch cities, expert fields, job titles or
 * provinces and return a bean or list at once. They fill it when the reply arrives and post a
 * Handler message with a success or failure code, so callers should read the returned object only
 * after that message.
 */
package com.garveria.jsz.safedoctor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.entity.CityBean;
import com.garveria.jsz.safedoctor.entity.FindDoctorRecommendData;
import com.garveria.jsz.safedoctor.entity.SearchDCCommonBean;
import com.garveria.jsz.safedoctor.entity.SearchDoctorSerInfo;
import com.evvinix.common.GlobalConstant;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The class holds no state; every method is static and each call builds its own request and
 * callback.
 */
public class DoctorSearchHelper {

  //搜索医生（带日志）
  public static void searchDoctorWithLog(final Activity activity, final String regionCode, final String hospitalCode, final String expertFieldCodeList, final String jobTitleCode, final String showData, final String cityUnlimited) {
    // Only these four codes are sent; showData and cityUnlimited never reach the server and are
    // only echoed back in the result intent.
    JSONObject requestValue = new JSONObject();
    requestValue.put("regionCode", regionCode);
    requestValue.put("hospitalCode", hospitalCode);
    requestValue.put("jobTitleCode", jobTitleCode);
    requestValue.put("expertFieldCodeList", expertFieldCodeList);
    // No secret key is passed to this NoToken endpoint, and the reply is parsed as an array of
    // FindDoctorRecommendData.
    ServiceServletProxy.getDefault().request
            ("module=STW&action=Doctor&method=searchDoctorByConditionNoToken",
                    requestValue, null, new ServiceServletProxy.Callback<FindDoctorRecommendData[]>() {
              @Override
              public void success(FindDoctorRecommendData[] responseValue) {
                // Any successful reply finishes the activity with RESULT_OK, whether it holds hits
                // or not.
                finishWithResults(activity, responseValue, regionCode, hospitalCode, expertFieldCodeList, jobTitleCode, showData, cityUnlimited);
              }

              @Override
              public void error(SystemException exception) {
                // On error the activity stays open and receives no result; the failure is only
                // logged.
                Log.error(this, exception);
              }
            });
  }

  /**
   * Sends the same request and handles the reply the same way as searchDoctorWithLog, because the
   * two bodies are identical.
   */
  public static void searchDoctor(final Activity activity, final String regionCode, final String hospitalCode, final String expertFieldCodeList, final String jobTitleCode, final String showData, final String cityUnlimited) {
    JSONObject requestValue = new JSONObject();
    requestValue.put("regionCode", regionCode);
    requestValue.put("hospitalCode", hospitalCode);
    requestValue.put("jobTitleCode", jobTitleCode);
    requestValue.put("expertFieldCodeList", expertFieldCodeList);
    ServiceServletProxy.getDefault().request
            ("module=STW&action=Doctor&method=searchDoctorByConditionNoToken",
                    requestValue, null, new ServiceServletProxy.Callback<FindDoctorRecommendData[]>() {
              @Override
              public void success(FindDoctorRecommendData[] responseValue) {
                finishWithResults(activity, responseValue, regionCode, hospitalCode, expertFieldCodeList, jobTitleCode, showData, cityUnlimited);
              }

              @Override
              public void error(SystemException exception) {
                Log.error(this, exception);
              }
            });
  }

  /**
   * Identical to searchDoctor in both request and reply handling; only the parameters are laid out
   * over several lines.
   */
  public static void searchDoctorQuiet(final Activity activity, final String regionCode,
                                       final String hospitalCode, final String expertFieldCodeList,
                                       final String jobTitleCode, final String showData,
                                       final String cityUnlimited) {
    JSONObject requestValue = new JSONObject();
    requestValue.put("regionCode", regionCode);
    requestValue.put("hospitalCode", hospitalCode);
    requestValue.put("jobTitleCode", jobTitleCode);
    requestValue.put("expertFieldCodeList", expertFieldCodeList);
    ServiceServletProxy.getDefault().request
            ("module=STW&action=Doctor&method=searchDoctorByConditionNoToken",
                    requestValue, null, new ServiceServletProxy.Callback<FindDoctorRecommendData[]>() {
              @Override
              public void success(FindDoctorRecommendData[] responseValue) {
                finishWithResults(activity, responseValue, regionCode, hospitalCode, expertFieldCodeList, jobTitleCode, showData, cityUnlimited);
              }

              @Override
              public void error(SystemException exception) {
                Log.error(this, exception);
              }
            });
  }

  /**
   * Also identical to the other three search methods, including finishing the activity on success.
   */
  public static void searchDoctorSilent(final Activity activity, final String regionCode, final String hospitalCode, final String expertFieldCodeList, final String jobTitleCode, final String showData, final String cityUnlimited) {
    JSONObject requestValue = new JSONObject();
    requestValue.put("regionCode", regionCode);
    requestValue.put("hospitalCode", hospitalCode);
    requestValue.put("jobTitleCode", jobTitleCode);
    requestValue.put("expertFieldCodeList", expertFieldCodeList);
    ServiceServletProxy.getDefault().request
            ("module=STW&action=Doctor&method=searchDoctorByConditionNoToken",
                    requestValue, null, new ServiceServletProxy.Callback<FindDoctorRecommendData[]>() {


              @Override
              public void success(FindDoctorRecommendData[] responseValue) {
                finishWithResults(activity, responseValue, regionCode, hospitalCode, expertFieldCodeList, jobTitleCode, showData, cityUnlimited);
              }

              @Override
              public void error(SystemException exception) {
                Log.error(this, exception);
              }
            });
  }

  /**
   * 检索结果数据结果的返回
   *
   * @param activity            上下文
   * @param responseValue       数据返回
   * @param regionCode
   * @param hospitalCode
   * @param expertFieldCodeList
   * @param jobTitleCode
   * @param showData
   * @param cityUnlimited
   */
  private static void finishWithResults(Activity activity, FindDoctorRecommendData[] responseValue, String regionCode, String hospitalCode, String expertFieldCodeList, String jobTitleCode, String showData, String cityUnlimited) {
    List<SearchDoctorSerInfo> searchData = new ArrayList<>();
    searchData.clear();
    // A null array and an empty one take the same branch, and the result then carries the noData
    // message instead of searchData.
    if (responseValue != null && responseValue.length != 0) {
      for (int i = 0; i < responseValue.length; i++) {
        FindDoctorRecommendData data = responseValue[i];
        // Each hit keeps only its user id, name, institution name, job title name, expert field
        // and portrait URI, in the order the server sent them.
        SearchDoctorSerInfo info = new SearchDoctorSerInfo(data.getUserId(), data.getName(), data.getInstitutionName(), data.getJobTitleName(), data.getExpertField(), data.getPortraitUri());
        searchData.add(info);
      }
      Intent intent = new Intent();
      // The cast relies on ArrayList being Serializable, and the receiver reads the list back
      // under the key searchData.
      intent.putExtra("searchData", (Serializable) searchData);
      intent.putExtra("showData", showData);
      // Every filter argument is returned unchanged in both branches.
      intent.putExtra("regionCode", regionCode);
      intent.putExtra("hospitalCode", hospitalCode);
      intent.putExtra("expertFieldCodeList", expertFieldCodeList);
      intent.putExtra("jobTitleCode", jobTitleCode);
      intent.putExtra("cityUnlimited", cityUnlimited);
      // Both branches report RESULT_OK, so the caller tells hits from no hits by whether
      // searchData or noData is present.
      activity.setResult(Activity.RESULT_OK, intent);
      // finish closes the activity after the result is set, so the caller receives this intent.
      activity.finish();
    } else {
      Intent intent = new Intent();
      // noData holds a message for the user saying that no doctor matched and asking them to try
      // other conditions.
      intent.putExtra("noData", "没有找到符合条件的医生，请您换个条件查询！");
      intent.putExtra("showData", showData);
      intent.putExtra("regionCode", regionCode);
      intent.putExtra("hospitalCode", hospitalCode);
      intent.putExtra("expertFieldCodeList", expertFieldCodeList);
      intent.putExtra("jobTitleCode", jobTitleCode);
      intent.putExtra("cityUnlimited", cityUnlimited);
      activity.setResult(Activity.RESULT_OK, intent);
      activity.finish();
    }
  }

  /**
   * 加载城市
   *
   * @param context
   * @param handler
   * @param data
   * @return
   */
  public static SearchDCCommonBean loadCityList(final Context context, final Handler handler, final SearchDCCommonBean data) {
    // One Message is obtained before the request and sent once, from whichever callback runs.
    final Message msg = handler.obtainMessage();
    String servletPath = "module=STW&action=Province&method=getCityByProvinceCodeNoToken";
    // data must be non-null; the request body is its bare province code string, not a JSON object.
    String requestValue = data.getProvinceCode();

    ServiceServletProxy.getDefault().request(servletPath, requestValue, null, new ServiceServletProxy.Callback<SearchDCCommonBean[]>() {
      @Override
      public void success(SearchDCCommonBean[] responseValue) {
        // An empty or null response posts REQUEST_CITY_FAILURE, the same code as an error, with
        // data left unchanged.
        if (responseValue == null || responseValue.length == 0) {
          msg.obj = data;
          msg.what = GlobalConstant.REQUEST_CITY_FAILURE;
          handler.sendMessage(msg);
          return;
        }
        // Each reply entry becomes a new CityBean with its province code, city code and city name
        // copied over.
        for (int i = 0; i < responseValue.length; i++) {
          CityBean cityBean = new CityBean();
          cityBean.setProvinceCode(responseValue[i].getProvinceCode());
          cityBean.setCityCode(responseValue[i].getCityCode());
          cityBean.setCityName(responseValue[i].getCityName());
          cityBean.setFlag(0);
          // Cities are appended to the existing city list without clearing it, so earlier entries
          // stay ahead of the new ones; getCityList must not return null.
          data.getCityList().add(cityBean);
        }
        msg.obj = data;
        // On REQUEST_CITY_SUCCESS data's city list holds the fetched cities, all with flag 0.
        msg.what = GlobalConstant.REQUEST_CITY_SUCCESS;
        handler.sendMessage(msg);
      }

      @Override
      public void error(SystemException exception) {
        Log.error(this, exception);
        msg.obj = data;
        msg.what = GlobalConstant.REQUEST_CITY_FAILURE;
        handler.sendMessage(msg);
      }
    });
    // The same bean is returned before the reply arrives; its city list is filled in place later,
    // so this reference and msg.obj are one object.
    return data;
  }

  /**
   * 加载擅长领域
   *
   * @param context
   * @param handler
   * @return
   */
  public static ArrayList<SearchDCCommonBean> loadExpertFields(Context context, final Handler handler) {
    // Returns an empty list at once and fills the same instance later. Success posts
    // REQUEST_ILLNESS_SUCCESS and an error posts REQUEST_ILLNESS_FAILURE. A null or empty response
    // posts nothing.
    final ArrayList<SearchDCCommonBean> list = new ArrayList<>();
    final Message msg = handler.obtainMessage();
    String servletPath = "module=STW&action=ExpertField&method=getExpertFieldsNoToken";
    // The request carries a null body and no secret key.
    JSONObject requestValue = null;
    // The reply is parsed as an array of SearchDCCommonBean, and only the expert field getters are
    // read from it.
    ServiceServletProxy.getDefault().request(servletPath, requestValue, null, new ServiceServletProxy.Callback<SearchDCCommonBean[]>() {

      @Override
      public void success(SearchDCCommonBean[] responseValue) {
        if (responseValue == null || responseValue.length == 0) {
          return;
        }
        for (int i = 0; i < responseValue.length; i++) {
          // Each entry is a new bean that copies only the ordinal, expert field code and name,
          // with flag 0.
          SearchDCCommonBean location = new SearchDCCommonBean();
          location.setOrdinal(responseValue[i].getOrdinal());
          location.setExpertFieldCode(responseValue[i].getExpertFieldCode());
          location.setExpertFieldName(responseValue[i].getExpertFieldName());
          location.setFlag(0);
          // list is the instance already handed to the caller, so the caller sees it fill in
          // place.
          list.add(location);
        }
        msg.obj = list;
        msg.what = GlobalConstant.REQUEST_ILLNESS_SUCCESS;
        handler.sendMessage(msg);
      }

      @Override
      public void error(SystemException exception) {
        Log.error(this, exception);
        msg.obj = list;
        // On error the message carries the list, which no success callback has filled.
        msg.what = GlobalConstant.REQUEST_ILLNESS_FAILURE;
        handler.sendMessage(msg);
      }
    });
    return list;
  }

  /**
   * 加载职称级别列表
   *
   * @param context
   * @param handler
   * @return
   */
  public static ArrayList<SearchDCCommonBean> loadJobTitles(Context context, final Handler handler) {
    // Returns an empty list at once and fills the same instance later. Success posts
    // REQUEST_PROFESS_SUCCESS and an error posts REQUEST_PROFESS_FAILURE. A null or empty response
    // posts nothing.
    final ArrayList<SearchDCCommonBean> list = new ArrayList<>();
    // Follows the same pattern as loadExpertFields, against the job title endpoint.
    final Message msg = handler.obtainMessage();
    String servletPath = "module=STW&action=JobTitle&method=getJobTitlesNoToken";
    JSONObject requestValue = null;
    // The reply uses the same SearchDCCommonBean type, and only the job title getters are read.
    ServiceServletProxy.getDefault().request(servletPath, requestValue, null, new ServiceServletProxy.Callback<SearchDCCommonBean[]>() {

      @Override
      public void success(SearchDCCommonBean[] responseValue) {
        if (responseValue == null || responseValue.length == 0) {
          return;
        }
        for (int i = 0; i < responseValue.length; i++) {
          // Copies only the job title code and name, and every entry's flag starts at 0.
          SearchDCCommonBean jobTitle = new SearchDCCommonBean();
          jobTitle.setJobTitleCode(responseValue[i].getJobTitleCode());
          jobTitle.setJobTitleName(responseValue[i].getJobTitleName());
          jobTitle.setFlag(0);
          list.add(jobTitle);
        }
        msg.obj = list;
        msg.what = GlobalConstant.REQUEST_PROFESS_SUCCESS;
        handler.sendMessage(msg);
      }

      @Override
      public void error(SystemException exception) {
        Log.error(this, exception);
        msg.obj = list;
        msg.what = GlobalConstant.REQUEST_PROFESS_FAILURE;
        handler.sendMessage(msg);
      }
    });
    return list;
  }

  /**
   * 加载省份
   *
   * @param context
   * @param handler
   * @return
   */
  public static ArrayList<SearchDCCommonBean> loadProvinces(Context context, final Handler handler) {
    // Returns an empty list at once and fills the same instance later. Success posts
    // REQUEST_PROVINCE_SUCCESS and an error posts REQUEST_PROVINCE_FAILURE. A null or empty
    // response posts nothing.
    final ArrayList<SearchDCCommonBean> list = new ArrayList<>();
    // Follows the same pattern as loadExpertFields, against the province endpoint.
    final Message msg = handler.obtainMessage();
    String servletPath = "module=STW&action=Province&method=getAllProvinceNoToken";
    JSONObject requestValue = null;
    ServiceServletProxy.getDefault().request(servletPath, requestValue, null, new ServiceServletProxy.Callback<SearchDCCommonBean[]>() {

      @Override
      public void success(SearchDCCommonBean[] responseValue) {
        if (responseValue == null || responseValue.length == 0) {
          return;
        }
        // Entries are copied in server order, so the flagged entry is whichever province the
        // server lists first.
        for (int i = 0; i < responseValue.length; i++) {
          SearchDCCommonBean location = new SearchDCCommonBean();
          location.setProvinceCode(responseValue[i].getProvinceCode());
          location.setProvinceName(responseValue[i].getProvinceName());
          // The first province gets flag 1 and the rest get 0; for example, three provinces give
          // flags 1, 0, 0.
          location.setFlag(i == 0 ? 1 : 0);
          list.add(location);
        }
        // Each call builds a new list, so results are never merged with those of earlier calls.
        msg.obj = list;
        msg.what = GlobalConstant.REQUEST_PROVINCE_SUCCESS;
        handler.sendMessage(msg);
      }

      @Override
      public void error(SystemException exception) {
        Log.error(this, exception);
        msg.obj = list;
        msg.what = GlobalConstant.REQUEST_PROVINCE_FAILURE;
        handler.sendMessage(msg);
      }
    });
    return list;
  }

}
