/*
 * Lets the user pick a withdrawal bank card or bind a new one. initData loads the bound cards into
 * mCards. The adapter shows each card with its bank name and last four digits, and checks the card
 * named by the "cardNumber" extra. Tapping a card and successfully binding one both go through
 * choose, which returns the card's fields in a RESULT_OK intent and finishes; checkCard validates
 * the bind form before any request.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择提现银行卡：列出已绑定的卡（extra "cardNumber" 为当前选中的卡），或绑定一张新卡；
 * 选中的卡以 cardNumber/bankName/cardOwnerName/cardId 返回
 */
public class PurseChooseCardActivity extends BaseActivity {
    /**
     * The adapter is built over this same list, so the load callback refills it in place and
     * notifies the adapter instead of handing it a new list.
     */
    private List<JSONObject> mCards = new ArrayList<>();
    private CardAdapter mAdapter;
    private EditText mEtOwner;
    private EditText mEtNumber;
    private EditText mEtBank;

    @Override
    public int getBaseView() {
        return R.layout.activity_purse_choose_card;
    }

    @Override
    public String getTitleName() {
        return "选择银行卡";
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public void initView(View view) {
        mEtOwner = (EditText) findViewById(R.id.et_card_owner);
        mEtNumber = (EditText) findViewById(R.id.et_card_number);
        mEtBank = (EditText) findViewById(R.id.et_bank_name);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_cards);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CardAdapter(R.layout.item_purse_card, mCards);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                choose(mCards.get(position));
            }
        });
        rv.setAdapter(mAdapter);
        findViewById(R.id.bt_add_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCard();
            }
        });
    }

    @Override
    protected void initData() {
        String userToken = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject params = new JSONObject();
        params.put("userId", StwPreferences.getInstance(this).getString("userId", null));
        String url = "module=STW&action=DoctorBankCard&method=getDoctorBankCardList&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, userToken, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray result) {
                // Cleared first so a reload does not duplicate cards; a null result leaves the
                // list empty.
                mCards.clear();
                if (result != null) {
                    for (int i = 0; i < result.size(); i++) {
                        // Each array element is taken as a JSON object, and the list keeps the
                        // server's order.
                        mCards.add(result.getJSONObject(i));
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // On failure the list is left as it was, which is empty on the first load.
                Toast.makeText(PurseChooseCardActivity.this, "加载银行卡失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 持卡人、卡号（只含数字）和银行都要填；不全时返回提示，齐全时返回 null
     */
    static String checkCard(String owner, String number, String bank) {
        // Emptiness is checked before the digit rule: ("", "123", "B") gives the fill-in message,
        // ("A", "6222 01", "B") gives the digits-only message, and ("A", "622201", "B") gives
        // null.
        if (TextUtils.isEmpty(owner) || TextUtils.isEmpty(number) || TextUtils.isEmpty(bank)) {
            return "请填写完整的银行卡信息";
        }
        // matches needs the whole string to be digits, so an inner space or dash fails even after
        // trimming.
        if (!number.matches("\\d+")) {
            return "银行卡号只能是数字";
        }
        return null;
    }

    private void addCard() {
        String owner = mEtOwner.getText().toString().trim();
        String number = mEtNumber.getText().toString().trim();
        String bank = mEtBank.getText().toString().trim();
        String message = checkCard(owner, number, bank);
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        }
        String userToken = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject params = new JSONObject();
        params.put("userId", StwPreferences.getInstance(this).getString("userId", null));
        params.put("cardOwnerName", owner);
        params.put("cardNumber", number);
        params.put("bankName", bank);
        String url = "module=STW&action=DoctorBankCard&method=addDoctorBankCard&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, userToken, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject card) {
                // A success with a null body ends silently: nothing is returned, and the screen
                // stays open.
                if (card != null) {
                    choose(card);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                Toast.makeText(PurseChooseCardActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void choose(JSONObject card) {
        Intent data = new Intent();
        // The server's "id" field is returned as "cardId"; any missing field becomes a null extra.
        data.putExtra("cardNumber", card.getString("cardNumber"));
        data.putExtra("bankName", card.getString("bankName"));
        data.putExtra("cardOwnerName", card.getString("cardOwnerName"));
        data.putExtra("cardId", card.getString("id"));
        // The result is set before finish so that the calling screen receives it.
        setResult(RESULT_OK, data);
        finish();
    }

    private class CardAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
        CardAdapter(int layoutResId, List<JSONObject> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            String number = item.getString("cardNumber");
            helper.setText(R.id.tv_bank_name, item.getString("bankName"));
            // Shows only the last four digits when the number is longer than four, so
            // "6222021234567890" gives "7890"; a number of four or fewer digits, or null, is shown
            // as is.
            helper.setText(R.id.tv_bank_lastnumber, number != null && number.length() > 4 ? number.substring(number.length() - 4) : number);
            // Marks the card whose number equals the "cardNumber" extra; without that extra, no
            // card is marked.
            helper.setVisible(R.id.iv_checked, number != null && number.equals(getIntent().getStringExtra("cardNumber")));
        }
    }
}
