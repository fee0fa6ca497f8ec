/*
 * Shows the audio or video recordings of one consultation and lets the user download and play the
 * two media files in each row. onCreate builds the views in initView, then getFindRecord asks the
 * service for the consultation's records and fills the list that backs VoideDownLoadAdapter.
 * getView marks each file as downloaded when a file with that URL's name exists in the "download"
 * folder on external storage. A download button prepares the shared confirmation dialog on a
 * worker thread and asks mhandler to show it on the main thread. Confirming starts an asynchronous
 * download; a result under 1000 bytes is deleted, and a larger one triggers a reload so the row
 * shows "已下载".
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.VoideDownLoadData;
import com.garveria.jsz.safedoctor.utils.DateFormatUtil;
import com.garveria.jsz.safedoctor.utils.HttpFileDownloader;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The adapter and every row listener read mVoideDownLoadDataCountList, and only the success
 * callback in getFindRecord writes it. The single dialog is shared by every row and both buttons,
 * so each click rewrites its message and listeners before it is shown.
 */
public class VoideDownLoadActivity extends AppCompatActivity {

    private ListView voide_down_load_lv;
    private VoideDownLoadAdapter voideDownLoadAdapter;
    private MediaPlayer mediaPlayer;
    private CountDownTimer timer;
    private static final String TAG = "VoideDownLoadActivity";
    /**
     * Backing store for the adapter. getCount, getItem and the row listeners all index it by
     * position, and a listener looks its position up when it is clicked, so after a reload it sees
     * whatever record now sits at that index.
     */
    private List<VoideDownLoadData> mVoideDownLoadDataCountList = new ArrayList<>();
    private List<VoideDownLoadData> mVoideDownLoadDataCountList2 = new ArrayList<>();

    private Timer mTimer; //計時器
    private TimerTask mTimerTask;
    private boolean start = true;
    private boolean isChanging = false;
    private boolean ifplay = false;
    private boolean iffirst = false;
    Handler handler = new Handler();
    private TextView tv_title_bar_right;
    private TextView tv_title_bar_text;
    private String category;
    private String consultationRecId;
    /**
     * Created once in initView and reused. Each download click replaces its message and its yes
     * and no listeners, so the listeners that run are those from the most recent click.
     */
    private QiutSelfDialog dialog;
    /**
     * Message codes for mhandler. Worker threads and download callbacks send these codes instead
     * of touching the toast or dialog themselves, and handleMessage picks the UI action by
     * msg.what.
     */
    private static final int URLNULL = 1;
    private static final int SHOWDIALOG = 2;
    private static final int DISMISSDIA = 3;

    /**
     * Reads the intent extras and wires the views. It must run before getFindRecord, because
     * consultationRecId becomes the request parameter and the success callback needs
     * voideDownLoadAdapter to exist.
     */
    private void initView() {
        dialog = new QiutSelfDialog(VoideDownLoadActivity.this);
        consultationRecId = getIntent().getStringExtra("consultationRecId");
        category = getIntent().getStringExtra("category");
        ImageView iv_title_bar_left = (ImageView) findViewById(R.id.iv_title_bar_left);
        tv_title_bar_text = (TextView) findViewById(R.id.tv_title_bar_text);
        tv_title_bar_right = (TextView) findViewById(R.id.tv_title_bar_right);
        tv_title_bar_right.setVisibility(View.INVISIBLE);
        // "1" selects the voice title; any other value, including a missing extra (null), selects
        // the video title. Calling equals on the literal avoids a NullPointerException when the
        // extra is absent.
        if ("1".equals(category)) {
            tv_title_bar_text.setText("语音下载");
        } else {
            tv_title_bar_text.setText("视频下载");
        }
        // The back arrow in the title bar only closes this screen.
        iv_title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //初始化View
        voide_down_load_lv = (ListView) findViewById(R.id.voide_down_load_lv);
        //适配器
        voideDownLoadAdapter = new VoideDownLoadAdapter();
        //设置适配器
        voide_down_load_lv.setAdapter(voideDownLoadAdapter);

        voide_down_load_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

            }
        });
    }


    /**
     * @param n View的（索引）
     */
    private void updateItem(int n, int progress) {
        //得到第一个可见的view和最后一个可见的view的（索引）
        int firstVisiblePosition = voide_down_load_lv.getFirstVisiblePosition();
        int lastVisiblePosition = voide_down_load_lv.getLastVisiblePosition();
        //先判断position处在不在这个区间，如果不在直接跳过。不用更新。
        voide_down_load_lv.getChildAt(n - firstVisiblePosition);
        // Only visible rows have child views, and a child's index is counted from the first
        // visible row. For example, with rows 3 to 7 visible, n = 5 maps to getChildAt(2), while n
        // = 9 is skipped.
        if (n >= firstVisiblePosition && n <= lastVisiblePosition){
            // Passing the existing child as the recycled view makes getView rebind that same row
            // in place through its ViewHolder tag, without inflating a new one.
            voideDownLoadAdapter.getView(n, voide_down_load_lv.getChildAt(n - firstVisiblePosition), voide_down_load_lv);
        }
    }


    /**
     * Builds one row per record. Each row has two entries: the first uses getVoiceUri and is
     * labelled as the user's own recording, and the second uses getVoice2Uri and is labelled as
     * the doctor's. Each entry has its own icon, duration text and download button.
     */
    class VoideDownLoadAdapter extends BaseAdapter {
        private List<View> viewList = new ArrayList<>();
        private List<View> viewList2 = new ArrayList<>();

        @Override
        public int getCount() {
            return mVoideDownLoadDataCountList.size();
        }

        @Override
        public Object getItem(int i) {
            return mVoideDownLoadDataCountList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply the position, so ids change when the list is reloaded.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // Inflates and looks up the child views only when the ListView offers no recycled
            // view. Otherwise the holder is taken back from the view's plain tag.
            if (view == null) {
                view = View.inflate(VoideDownLoadActivity.this, R.layout.item_voidedownload, null);
                viewHolder = new ViewHolder();
                viewHolder.download = (TextView) view.findViewById(R.id.download);
                viewHolder.item_voidedownload_iv = (ImageView) view.findViewById(R.id.item_voidedownload_iv);
                viewHolder.item_voidedownload_time = (TextView) view.findViewById(R.id.item_voidedownload_time);
                viewHolder.item_voidedownload2_time = (TextView) view.findViewById(R.id.item_voidedownload2_time);
                viewHolder.patient_down = (TextView) view.findViewById(R.id.patient_down);
                viewHolder.doctor_down = (TextView) view.findViewById(R.id.doctor_down);
                viewHolder.download2 = (TextView) view.findViewById(R.id.download2);
                viewHolder.item_voidedownload2_iv = (ImageView) view.findViewById(R.id.item_voidedownload2_iv);
                viewHolder.begintime = (TextView) view.findViewById(R.id.begintime);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // A media type of "1" gives both entries the voice icon and voice labels; any other
            // value, including null, gives the video ones. Both entries share the record's single
            // media type.
            if ("1".equals(mVoideDownLoadDataCountList.get(position).getMediaType())) {
                viewHolder.item_voidedownload_iv.setImageResource(R.drawable.icon_yuyinbiaoshi);
                viewHolder.item_voidedownload2_iv.setImageResource(R.drawable.icon_yuyinbiaoshi);
                viewHolder.patient_down.setText("我的语音");
                viewHolder.doctor_down.setText("医生语音");
            } else {
                viewHolder.item_voidedownload_iv.setImageResource(R.drawable.icon_shipingbiaoshi);
                viewHolder.item_voidedownload2_iv.setImageResource(R.drawable.icon_shipingbiaoshi);
                viewHolder.patient_down.setText("我的视频");
                viewHolder.doctor_down.setText("医生视频");
            }
            viewHolder.begintime.setText(mVoideDownLoadDataCountList.get(position).getBeginTime());
            // The service sends the duration in seconds, so it is multiplied by 1000 for
            // formatMinuteSecond; for example "75" becomes 75000 ms. Long.parseLong throws
            // NumberFormatException on null or non-numeric text. Both entries show the same
            // duration.
            String duration = mVoideDownLoadDataCountList.get(position).getDuration();//接口返回的值的单位是  秒
            String time = DateFormatUtil.formatMinuteSecond(Long.parseLong(duration) * 1000);
            viewHolder.item_voidedownload_time.setText("时长： " + time);
            viewHolder.item_voidedownload2_time.setText("时长： " + time);
            // Because row views are recycled, every branch sets both the background and the text,
            // so no state is left over from another record. A null URI shows "下载" without looking
            // for a file. Otherwise the file is looked up at the external storage path plus
            // "/download/" plus the file name taken from the URL.
            if (mVoideDownLoadDataCountList.get(position).getVoiceUri() != null) {
                if (HttpFileDownloader.getInstance().fileExists(Environment.getExternalStorageDirectory().getPath() + "/download/" + HttpFileDownloader.getInstance().getFileNameFromUrl(mVoideDownLoadDataCountList.get(position).getVoiceUri()))) {
                    viewHolder.download.setBackgroundResource(R.drawable.downloadbuttonover);
                    viewHolder.download.setText("已下载");
                } else {
                    viewHolder.download.setBackgroundResource(R.drawable.downloadbutton);
                    viewHolder.download.setText("下载");
                }
            } else {
                viewHolder.download.setBackgroundResource(R.drawable.downloadbutton);
                viewHolder.download.setText("下载");
            }
            // Same check as the first entry, but it uses the second URI and updates the second
            // button.
            if (mVoideDownLoadDataCountList.get(position).getVoice2Uri() != null) {
                if (HttpFileDownloader.getInstance().fileExists(Environment.getExternalStorageDirectory().getPath() + "/download/" + HttpFileDownloader.getInstance().getFileNameFromUrl(mVoideDownLoadDataCountList.get(position).getVoice2Uri()))) {
                    viewHolder.download2.setBackgroundResource(R.drawable.downloadbuttonover);
                    viewHolder.download2.setText("已下载");
                } else {
                    viewHolder.download2.setBackgroundResource(R.drawable.downloadbutton);
                    viewHolder.download2.setText("下载");
                }
            } else {
                viewHolder.download2.setBackgroundResource(R.drawable.downloadbutton);
                viewHolder.download2.setText("下载");
            }


            /*第二个下载播放*/
            viewHolder.item_voidedownload2_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mVoideDownLoadDataCountList.get(position).getVoice2Uri() != null) {
                        if (HttpFileDownloader.getInstance().fileExists(Environment.getExternalStorageDirectory().getPath() + "/download/" + HttpFileDownloader.getInstance().getFileNameFromUrl(mVoideDownLoadDataCountList.get(position).getVoice2Uri()))) {
                            //如果存在，则跳转页面播放
                            Intent intent = new Intent(VoideDownLoadActivity.this, VoidePlayerActivity.class);
                            intent.putExtra("mediaType", mVoideDownLoadDataCountList.get(position).getMediaType());
                            intent.putExtra("downPath", Environment.getExternalStorageDirectory().getPath() + "/download/" + HttpFileDownloader.getInstance().getFileNameFromUrl(mVoideDownLoadDataCountList.get(position).getVoice2Uri()));
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "请下载播放文件", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "请下载播放文件", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            /*第一个喇叭下载播放*/
            viewHolder.item_voidedownload_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same play logic as the second icon, but built from getVoiceUri. The local
                    // path is rebuilt here the same way as in getView, so both agree on whether
                    // the file exists.
                    if (mVoideDownLoadDataCountList.get(position).getVoiceUri() != null) {
                        if (HttpFileDownloader.getInstance().fileExists(Environment.getExternalStorageDirectory().getPath() + "/download/" + HttpFileDownloader.getInstance().getFileNameFromUrl(mVoideDownLoadDataCountList.get(position).getVoiceUri()))) {
                            //如果存在，则跳转页面播放
                            Intent intent = new Intent(VoideDownLoadActivity.this, VoidePlayerActivity.class);
                            intent.putExtra("mediaType", mVoideDownLoadDataCountList.get(position).getMediaType());
                            intent.putExtra("downPath", Environment.getExternalStorageDirectory().getPath() + "/download/" + HttpFileDownloader.getInstance().getFileNameFromUrl(mVoideDownLoadDataCountList.get(position).getVoiceUri()));
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "请下载播放文件", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "请下载播放文件", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            /*下载按钮*/
            viewHolder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog text is prepared on a new thread, using the size estimate from
                    // getFileSizeMb. Showing the dialog is left to mhandler so that it happens on
                    // the main thread. Nothing downloads until the user presses "下载" and
                    // onYesClick runs.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.isCenter(false);
                            if ("1".equals(mVoideDownLoadDataCountList.get(position).getMediaType())) {
                                dialog.setMessage("下载语音将会消耗" + HttpFileDownloader.getInstance().getFileSizeMb(mVoideDownLoadDataCountList.get(position).getVoiceUri()) + "M流量\n确定继续下载吗");
                            } else {
                                dialog.setMessage("下载视频将会消耗" + HttpFileDownloader.getInstance().getFileSizeMb(mVoideDownLoadDataCountList.get(position).getVoiceUri()) + "M流量\n确定继续下载吗");
                            }
                            dialog.setYesOnclickListener("下载", new QiutSelfDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    try {
                                        // A null URI shows a "no address" toast, and an existing
                                        // local file shows an "already exists" toast. Only a
                                        // missing file starts downloadAsync into the "download"
                                        // folder.
                                        if (mVoideDownLoadDataCountList.get(position).getVoiceUri() != null) {
                                            if (!HttpFileDownloader.getInstance().fileExists(Environment.getExternalStorageDirectory().getPath() + "/download/" + HttpFileDownloader.getInstance().getFileNameFromUrl(mVoideDownLoadDataCountList.get(position).getVoiceUri()))) {
                                                //不存在，则进行下载
                                                HttpFileDownloader.getInstance().downloadAsync(mVoideDownLoadDataCountList.get(position).getVoiceUri(), "download", new HttpFileDownloader.DownloadListener() {
                                                    @Override
                                                    public void onDownloading(int progress) {

                                                    }
                                                    @Override
                                                    public void onDownloadSuccess() {
                                                        // Measures the finished file by opening a new stream
                                                        // and reading available(), then closes the stream
                                                        // before it decides what to do.
                                                        try {
                                                            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/download/" + HttpFileDownloader.getInstance().getFileNameFromUrl(mVoideDownLoadDataCountList.get(position).getVoiceUri()));
                                                            FileInputStream fis = new FileInputStream(file);
                                                            int size = fis.available();
                                                            fis.close();
                                                            // Anything under 1000 bytes is treated as an invalid
                                                            // address. For example, a 512-byte file posts
                                                            // URLNULL for the toast and is deleted, while a
                                                            // 2048-byte file leads to a reload.
                                                            if (size < 1000) {
                                                                mhandler.sendEmptyMessage(URLNULL);
                                                                HttpFileDownloader.getInstance().deleteFile(Environment.getExternalStorageDirectory().getPath() + "/download/" + HttpFileDownloader.getInstance().getFileNameFromUrl(mVoideDownLoadDataCountList.get(position).getVoiceUri()));//下载的文件过小则视为无效并删除
                                                            } else {
                                                                // getFindRecord replaces the list with the
                                                                // returned rows. The reload makes getView check the files
                                                                // again, so the row switches to "已下载".
                                                                getFindRecord();
                                                            }
                                                        } catch (Exception e) {
                                                            // Any failure here, such as the file not being
                                                            // found, is only printed. No toast appears and the
                                                            // row keeps its old state.
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onDownloadFailed() {

                                                    }
                                                });
                                            } else {
                                                Toast.makeText(getApplicationContext(), "文件已经存在，请直接进行播放。", Toast.LENGTH_SHORT).show();
                                            }


                                        } else {
                                            Toast.makeText(getApplicationContext(), "没有地址可以下载！", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        // Any exception thrown while checking or starting the
                                        // download is reported with a "下载失败" toast. The code then
                                        // continues to the dismiss message below.
                                        e.printStackTrace();
                                        Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                                    }
                                    // DISMISSDIA is sent whichever branch ran, and any exception
                                    // above is reported with a toast, so the dialog always closes.
                                    // downloadAsync only starts the transfer, so the dialog closes
                                    // before the file arrives and the download carries on without
                                    // it.
                                    mhandler.sendEmptyMessage(DISMISSDIA);
                                }
                            });
                            dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    // Cancelling only closes the dialog, and it does so through
                                    // mhandler like every other dialog action.
                                    mhandler.sendEmptyMessage(DISMISSDIA);
                                }
                            });
                            // Sent last, after the message and both listeners are set, so the
                            // dialog opens with this row's text and actions.
                            mhandler.sendEmptyMessage(SHOWDIALOG);
                        }
                    }).start();
                }
            });
            //第二个下载按钮
            viewHolder.download2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Works the same as the first download button, but uses getVoice2Uri
                    // throughout, including for the size estimate in the message.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.isCenter(false);
                            if ("1".equals(mVoideDownLoadDataCountList.get(position).getMediaType())) {
                                dialog.setMessage("下载语音将会消耗" + HttpFileDownloader.getInstance().getFileSizeMb(mVoideDownLoadDataCountList.get(position).getVoice2Uri()) + "M流量\n确定继续下载吗");
                            } else {
                                dialog.setMessage("下载视频将会消耗" + HttpFileDownloader.getInstance().getFileSizeMb(mVoideDownLoadDataCountList.get(position).getVoice2Uri()) + "M流量\n确定继续下载吗");
                            }
                            dialog.setYesOnclickListener("下载", new QiutSelfDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    try {
                                        if (mVoideDownLoadDataCountList.get(position).getVoice2Uri() != null) {
                                            if (!HttpFileDownloader.getInstance().fileExists(Environment.getExternalStorageDirectory().getPath() + "/download/" + HttpFileDownloader.getInstance().getFileNameFromUrl(mVoideDownLoadDataCountList.get(position).getVoice2Uri()))) {
                                                //不存在，则进行下载
                                                HttpFileDownloader.getInstance().downloadAsync(mVoideDownLoadDataCountList.get(position).getVoice2Uri(), "download", new HttpFileDownloader.DownloadListener() {
                                                    @Override
                                                    public void onDownloading(int progress) {
                                                    }

                                                    @Override
                                                    public void onDownloadSuccess() {
                                                        try {
                                                            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/download/" + HttpFileDownloader.getInstance().getFileNameFromUrl(mVoideDownLoadDataCountList.get(position).getVoice2Uri()));
                                                            FileInputStream fis = new FileInputStream(file);
                                                            int size = fis.available();
                                                            fis.close();
                                                            // Same 1000-byte threshold as the first button. A
                                                            // smaller file triggers the invalid-address toast
                                                            // and is deleted.
                                                            if (size < 1000) {
                                                                mhandler.sendEmptyMessage(URLNULL);
                                                                HttpFileDownloader.getInstance().deleteFile(Environment.getExternalStorageDirectory().getPath() + "/download/" + HttpFileDownloader.getInstance().getFileNameFromUrl(mVoideDownLoadDataCountList.get(position).getVoice2Uri()));//下载的文件过小则视为无效并删除
                                                            } else {
                                                                // Reloads the records so that getView checks the
                                                                // files again and this entry switches to "已下载".
                                                                getFindRecord();
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onDownloadFailed() {

                                                    }
                                                });
                                            } else {
                                                Toast.makeText(getApplicationContext(), "文件已经存在，请直接进行播放。", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "没有地址可以下载！", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                                    }
                                    // Closes the dialog after whichever branch ran. The download
                                    // itself continues in the background.
                                    mhandler.sendEmptyMessage(DISMISSDIA);
                                }
                            });
                            dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    mhandler.sendEmptyMessage(DISMISSDIA);
                                }
                            });
                            mhandler.sendEmptyMessage(SHOWDIALOG);
                        }
                    }).start();
                }
            });
            // Stores the position under a keyed tag, separate from the plain tag that holds the
            // ViewHolder, so neither overwrites the other.
            view.setTag(R.id.voide_down_load_lv, position);
            viewList.add(view);
            return view;
        }

        /**
         * Caches the row's child views, so findViewById runs only once for each inflated view.
         */
        private class ViewHolder {
            private ImageView item_voidedownload_iv;
            private TextView item_consulation;
            private TextView item_voidedownload_time;
            private TextView item_voidedownload2_time;
            private TextView download;
            private TextView patient_down;
            private TextView doctor_down;
            private TextView download2;
            private ImageView item_voidedownload2_iv;
            private TextView begintime;
        }
    }

    /*获取音视频记录列表*/
    public void getFindRecord() {
        StwPreferences.getInstance(this).getString(Constants.PatientId, null);
        // The secret key and token come from stored preferences and are null if they were never
        // saved. The token goes into the action query string, and the secret key is handed to the
        // proxy with the request.
        String secretkey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        // Names the service module, action and method that return the voice or video records for
        // one consultation.
        String action = "module=STW&action=ConsultationVoice&method=getConsultationVoiceList&token=" + tokenId;
        JSONObject parameter = new JSONObject();
        parameter.put("consultationRecId", consultationRecId);
        // The success callback replaces the list with every returned record and then refreshes the
        // adapter.
        ServiceServletProxy.getDefault().request(action, parameter, secretkey, new ServiceServletProxy.Callback<VoideDownLoadData[]>() {
            @Override
            public void success(VoideDownLoadData[] voideDownLoadDatas) {
                JSON.toJSONString(voideDownLoadDatas);
                // A null or empty response returns early and keeps the previous rows, so a reload
                // never clears the list to nothing.
                if (voideDownLoadDatas == null || voideDownLoadDatas.length == 0) {
                    return;
                }
                // The list is cleared and refilled in response order, and the adapter is notified
                // only afterwards, so getCount and getView see the complete new list.
                mVoideDownLoadDataCountList.clear();
                for (int i = 0; i < voideDownLoadDatas.length; i++) {
                    mVoideDownLoadDataCountList.add(voideDownLoadDatas[i]);
                }
                voideDownLoadAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(SystemException e) {
                // A failed request is only logged. The list and the screen stay as they were.
                Log.error(this, e);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView calls findViewById. initView must come before
        // getFindRecord, which needs consultationRecId and the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voide_down_load);
        initView();
        getFindRecord();
    }

    @Override
    protected void onDestroy() {
        // mTimer is cancelled only when a timer task exists, so a screen that never scheduled one
        // skips both calls.
        if (mTimerTask != null) {
            mTimer.cancel();
            mTimerTask.cancel();
        }
        // Stops playback only if a player was created, before the activity is torn down.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (timer != null) {
            timer.cancel();
        }
        // The parent's teardown runs last, after this screen's timers and player are stopped.
        super.onDestroy();
    }


    /**
     * Built in a field initializer while the activity is being constructed on the main thread, so
     * this Handler is bound to the main looper. Messages sent from the worker threads or download
     * callbacks are therefore handled on the UI thread.
     */
    private Handler mhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == URLNULL) {
                Toast.makeText(getApplicationContext(), "无效地址", Toast.LENGTH_SHORT).show();
            } else if (msg.what == SHOWDIALOG) {
                dialog.show();
            } else if (msg.what == DISMISSDIA) {
                dialog.dismiss();
            }
            // Returning false lets the Handler's own handleMessage run as well; the base Handler's
            // handleMessage does nothing.
            return false;
        }
    });
}
