/*
 * Shows countries with dial codes grouped under letter headers, filters them by name, and returns
 * the chosen code as the activity result. initData reads a JSON asset into allCountryInfoList,
 * inserting a header entry whenever the first letter of the code changes and recording each
 * header's position in scollIndex for the side index bar. initView attaches an adapter over
 * showCountryInfoList and makes a bar tap scroll its header to the top; a scroll listener finishes
 * the alignment when the header started off-screen. searchCountry rebuilds showCountryInfoList
 * from the full list.
 */
package com.rd.mhzm.login;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.rd.mhzm.BaseActivity;
import com.rd.mhzm.R;
import com.rd.mhzm.utils.RetrofitServiceFactory;
import com.rd.mhzm.utils.StatusBarUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NationalCodeActivity extends BaseActivity {
    @BindView(R.id.rvNationalCode)
    RecyclerView mRvNationalCode;
    @BindView(R.id.tvTitleBarTitle)
    TextView mTvTitle;
    @BindView(R.id.main_title_bar_layout)
    RelativeLayout mMainTitleBarLayout;
    @BindView(R.id.ivSearchCountry)
    ImageView mIvSearchCountry;
    @BindView(R.id.etSearchCountry)
    EditText mEtSearchCountry;
    @BindView(R.id.tvLetter)
    TextView mTvLetter;
    @BindView(R.id.letterIndexBar)
    SideIndexBar mLetterIndexBar;

    /**
     * Full list with header entries interleaved; an entry whose index letter is non-null is a
     * header, not a country.
     */
    private List<CountryInfo> allCountryInfoList = new ArrayList<>();
    /**
     * What the adapter displays; starts as a copy of the full list and is rebuilt by each search.
     */
    private List<CountryInfo> showCountryInfoList = new ArrayList<>();
    /**
     * Adapter positions of the header rows in index bar order: bar letter i maps to
     * scollIndex.get(i).
     */
    private List<Integer> scollIndex = new ArrayList<>();
    private NationalCodeAdapter mAdapter;
    /**
     * Target position of the last bar tap, read again by the scroll listener.
     */
    private int mIndex;
    /**
     * Set when the target lay below the visible rows and still needs a second alignment pass after
     * layout.
     */
    private boolean indexScroll = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_national_code);
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.main_bg_night));
        TAG = "NationalCode";
        ButterKnife.bind(this);

        // initData must run after ButterKnife.bind because it calls setLetters on the bound index
        // bar, and before initView so the adapter starts with a filled list.
        initData();
        initView();

    }

    private void initView() {
        mTvTitle.setText(R.string.select_national_code);

        mAdapter = new NationalCodeAdapter();
        mRvNationalCode.setAdapter(mAdapter);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        mRvNationalCode.setLayoutManager(layoutmanager);

        mLetterIndexBar.setTextDialog(mTvLetter);
        mLetterIndexBar.setOnLetterChangedListener(new SideIndexBar.OnLetterChangedListener() {
            @Override
            public void onChanged(String s,int position) {
                mIndex = scollIndex.get(position);
                int firstItem = layoutmanager.findFirstVisibleItemPosition();
                int lastItem = layoutmanager.findLastVisibleItemPosition();
                // When the target is at or above the first visible row, scrollToPosition places it
                // at the top.
                if (mIndex <= firstItem) {
                    mRvNationalCode.scrollToPosition(mIndex);
                } else if (mIndex <= lastItem) {
                    // getChildAt counts from the first visible row; e.g. firstItem 10 and mIndex
                    // 14 give child 4, and scrolling by its top offset (say 320 px) moves it to
                    // the top.
                    int top = mRvNationalCode.getChildAt(mIndex - firstItem).getTop();
                    mRvNationalCode.scrollBy(0, top);
                } else {
                    // For a row below the screen, scrollToPosition only brings it into view at the
                    // bottom, so the flag asks the scroll listener to align it after layout.
                    mRvNationalCode.scrollToPosition(mIndex);
                    indexScroll = true;
                }
            }
        });

        mRvNationalCode.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (indexScroll) {
                    // The flag is cleared before scrollBy, because scrollBy fires onScrolled again
                    // and would otherwise repeat the adjustment.
                    indexScroll = false;
                    int n = mIndex - layoutmanager.findFirstVisibleItemPosition();
                    // Guards against the target not being among the laid-out children.
                    if (n >= 0 && n < mRvNationalCode.getChildCount()) {
                        int top = mRvNationalCode.getChildAt(n).getTop();
                        mRvNationalCode.scrollBy(0, top);
                    }
                }

            }
        });

    }

    private void initData() {
        try {
            InputStream inputStream = getAssets().open("countryRegionCode.json", AssetManager.ACCESS_UNKNOWN);
            byte[] buffer;
            try {
                int length = inputStream.available();
                buffer = new byte[length];
                inputStream.read(buffer);
            } finally {
                inputStream.close();
            }
            String temp = new String(buffer);

            Reader response = new StringReader(temp.toString());
            Type type = new TypeToken<LinkedList<CountryInfo>>(){}.getType();
            LinkedList<CountryInfo> countryInfos = RetrofitServiceFactory.getInstance().getGson().fromJson(response, type);
            // Starting value for the current group; any code that doesn't begin with it opens a
            // new header.
            String indexLetter = "default";
            String scrollLetter = "";
            for (CountryInfo countryInfo : countryInfos) {
                if(countryInfo != null){
                    // Groups follow the asset order, e.g. codes AD, AE, BA give header A at 0, AD
                    // at 1, AE at 2, header B at 3, BA at 4, letters "AB" and scollIndex [0, 3]; a
                    // letter recurring later gets a second header.
                    if(!countryInfo.getCode().startsWith(indexLetter)){
                        indexLetter = countryInfo.getCode().substring(0,1);

                        CountryInfo letter = new CountryInfo();
                        letter.setIndexLetter(indexLetter);
                        allCountryInfoList.add(letter);

                        scrollLetter += indexLetter;
                        // size - 1 is the position of the header just added.
                        scollIndex.add(allCountryInfoList.size() - 1);

                    }

                    allCountryInfoList.add(countryInfo);
                }
            }
            // One bar letter per header, in the same order as scollIndex.
            mLetterIndexBar.setLetters(scrollLetter);

            showCountryInfoList.addAll(allCountryInfoList);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ivSearchCountry)
    public void searchCountry() {
        showCountryInfoList.clear();
        scollIndex.clear();
        String indexLetter = "default";
        for (CountryInfo countryInfo : allCountryInfoList) {
            // Only country rows are tested; old headers are dropped and fresh ones are added for
            // each group that still has matches.
            if(countryInfo.getIndexLetter() == null){
                // An empty search text matches every name, which restores the full list.
                if (countryInfo.getCnName().contains(mEtSearchCountry.getText().toString())) {
                    if (!countryInfo.getCode().startsWith(indexLetter)) {
                        indexLetter = countryInfo.getCode().substring(0, 1);

                        CountryInfo letter = new CountryInfo();
                        letter.setIndexLetter(indexLetter);
                        showCountryInfoList.add(letter);
                    }

                    showCountryInfoList.add(countryInfo);
                }
            } else {
                // Each original header records where its group would start in the filtered list,
                // so scollIndex keeps one entry per bar letter, and a group with no matches points
                // at the next surviving row.
                scollIndex.add(showCountryInfoList.size());
            }

        }

        // A full refresh, since the list contents were replaced wholesale.
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btnTitleLeft)
    public void onBack() {
        onBackPressed();
    }

    public class NationalCodeAdapter extends RecyclerView.Adapter<NationalCodeAdapter.ViewHolder> {

        @Override
        public NationalCodeAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_national_code, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(NationalCodeAdapter.ViewHolder viewHolder, final int position) {
            final CountryInfo countryInfo = showCountryInfoList.get(position);
            // Both branches set both visibilities because a recycled holder may last have shown
            // the other row kind.
            if(countryInfo.getIndexLetter() == null){
                viewHolder.llLetters.setVisibility(View.GONE);
                viewHolder.llCountry.setVisibility(View.VISIBLE);
                viewHolder.tvCountryName.setText(countryInfo.getCnName());
                viewHolder.tvNationalCode.setText("+" + countryInfo.getCountryRegionCode());
            } else {
                viewHolder.llLetters.setVisibility(View.VISIBLE);
                viewHolder.llCountry.setVisibility(View.GONE);
                viewHolder.tvLetter.setText(countryInfo.getIndexLetter());
            }

            // A new listener is set on every bind, replacing the one left on a recycled holder.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on header rows are ignored; a country tap returns its dial code under
                    // "national_code" with RESULT_OK and closes the screen.
                    if (countryInfo.getIndexLetter() == null) {
                        Intent intent = new Intent();
                        intent.putExtra("national_code", showCountryInfoList.get(position).getCountryRegionCode());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return showCountryInfoList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tvCountryName)
            TextView tvCountryName;
            @BindView(R.id.tvNationalCode)
            TextView tvNationalCode;
            @BindView(R.id.llCountry)
            LinearLayout llCountry;
            @BindView(R.id.tvLetter)
            TextView tvLetter;
            @BindView(R.id.llLetters)
            LinearLayout llLetters;

            public ViewHolder(View itemView) {
                super(itemView);
                // Fills the annotated fields through the generated row binding shown above.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
