package app.forum.core.base.recycler;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.fastjson.JSON;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.GdtAdEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowCardEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowFriendRecommendEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowMasterEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowTasksEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowUserAssetEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowUserHeaderEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowUserSettingEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.telrerio.forum.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.telrerio.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base.adapter.BaseRecyclerAdapter;
import app.base.holder.BaseViewHolder;
import app.infoflow.adapter.AdBannerAdapter;
import app.infoflow.adapter.BannerAdapter;
import app.infoflow.adapter.CardAdapter;
import app.infoflow.adapter.FriendRecommendAdapter;
import app.infoflow.adapter.GdtAdAdapter;
import app.infoflow.adapter.GdtBannerAdapter;
import app.infoflow.adapter.IconEntranceAdapter;
import app.infoflow.adapter.InfoFlowDividerAdapter;
import app.infoflow.adapter.InfoFlowGoodsAdapter;
import app.infoflow.adapter.InfoFlowIconEntranceAdapter;
import app.infoflow.adapter.InfoFlowRollNoticeAdapter;
import app.infoflow.adapter.InfoFlowSpecialAdapter;
import app.infoflow.adapter.InfoFlowTasksAdapter;
import app.infoflow.adapter.InfoFlowUserAssetAdapter;
import app.infoflow.adapter.InfoFlowUserHeaderAdapter;
import app.infoflow.adapter.NoImageSection;
import app.infoflow.adapter.OneImageSection;
import app.infoflow.adapter.PaiHotAdapter;
import app.infoflow.adapter.PictureMixAdapter;
import app.infoflow.adapter.PictureSlipSection;
import app.infoflow.adapter.PictureSlipSectionAdapter;
import app.infoflow.adapter.SectionRecommendAdapter2;
import app.infoflow.adapter.SpecialTopicFootAdapter;
import app.infoflow.adapter.ThreeImageAdapter;
import app.infoflow.adapter.TopicRecommendAdapter;
import app.infoflow.adapter.TxtEntranceAdapter;
import app.infoflow.adapter.UserEntranceAdapter;
import app.infoflow.adapter.ViewPagerAdAdapter;
import app.infoflow.adapter.WeatherAdapter;
import app.util.DensityUtils;

/**
 * Host of a module list: a vlayout {@link DelegateAdapter} whose blocks are built from the
 * server's module items ({@link ModuleItemEntity}: a type, its data and a divider line).
 * {@link #addModuleItem(List, ModuleItemEntity)} turns an item into its sub-adapter by type (the
 * info-flow modules below) and then its divider; types it does not know go to the host's own
 * {@link #addCustomAdapters(List, ModuleItemEntity)}. {@link #applyAdapters(List)} shows a list of
 * blocks, followed by a footer row that shows {@link #getFootState()} and reports taps to the
 * {@link OnItemActionListener}.
 */
public class BannerHost extends DelegateAdapter {

    /** Footer states: loading, loading the next page, no more, failed (retry), login, empty, load all. */
    public static final int FOOT_LOADING = 1103;
    public static final int FOOT_LOADING_MORE = 1104;
    public static final int FOOT_NO_MORE = 1105;
    public static final int FOOT_FAILED = 1106;
    /**
     * footText has no text for FOOT_LOGIN, so this state shows an empty, unpadded footer row.
     */
    public static final int FOOT_LOGIN = 1107;
    public static final int FOOT_EMPTY = 1108;
    public static final int FOOT_LOAD_ALL = 1109;
    /** The view type of the footer row. */
    public static final int FOOTER_VIEW_TYPE = 1099;

    /** Hears taps on the footer row, with the footer state shown. */
    public interface OnItemActionListener {
        void onItemAction(int event);
    }

    public Context context;
    public RecyclerView.RecycledViewPool recycledViewPool;
    public List<BaseRecyclerAdapter> adapterList = new ArrayList<>();
    /** Blocks shown above the adapter list, whatever it holds (a search bar ...). */
    public List<DelegateAdapter.Adapter> headerAdapters = new ArrayList<>();
    /**
     * Starts at 0, which the footer shows as empty text.
     */
    public int footState;
    public OnItemActionListener onItemActionListener;
    /**
     * One footer block for the host's life; every applyAdapters puts this same block last.
     */
    private final FooterAdapter footerAdapter = new FooterAdapter();
    /**
     * False until the first applyAdapters, while the footer is not yet among the blocks;
     * setFootState reads it.
     */
    private boolean footerShown;

    public BannerHost(Context context, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager) {
        super(layoutManager);
        this.context = context;
        this.recycledViewPool = recycledViewPool;
    }

    public Context getContext() {
        return context;
    }

    /**
     * One view type per kind of row (block class and the block's own type), the same whenever the
     * blocks are set again and in every host, so a row keeps its view when the list is rebuilt
     * and hosts that share a view pool share views. (vlayout's own types fold in the block's
     * place in the list, which changes with every new list, so every row would get a new view.)
     */
    private static final Map<String, Integer> VIEW_TYPES = new HashMap<>();
    /**
     * Mapped types start at 1048576 and go up by one per new kind of row, e.g. the first key gets
     * 1048576 and the second 1048577. Entries are never removed, so the numbers stay unique for
     * the process.
     */
    private static final int FIRST_VIEW_TYPE = 1 << 20;
    /**
     * Holds the block that last reported each mapped type. Any block of the same class gets the
     * views for that type, so blocks of one class must build the same view for the same block
     * type.
     */
    private final SparseArray<DelegateAdapter.Adapter> typeBlocks = new SparseArray<>();
    private final SparseIntArray blockTypes = new SparseIntArray();

    /**
     * Synchronized because the map is static and shared by every host.
     */
    private static synchronized int viewTypeOf(Class<?> block, int blockType) {
        // The key is the class name and the block type, e.g. "app.infoflow.adapter.CardAdapter:3".
        String key = block.getName() + ":" + blockType;
        Integer type = VIEW_TYPES.get(key);
        if (type == null) {
            type = FIRST_VIEW_TYPE + VIEW_TYPES.size();
            VIEW_TYPES.put(key, type);
        }
        return type;
    }

    @Override
    public int getItemViewType(int position) {
        Pair<AdapterDataObserver, DelegateAdapter.Adapter> block = findAdapterByPosition(position);
        if (block == null) {
            return RecyclerView.INVALID_TYPE;
        }
        // The row's place inside its block, e.g. position 7 in a block that starts at 5 is its row
        // 2.
        int blockType = block.second.getItemViewType(position - block.first.getStartPosition());
        // Negative block types are returned as they are and are not recorded in typeBlocks.
        if (blockType < 0) {
            return blockType;
        }
        int type = viewTypeOf(block.second.getClass(), blockType);
        // Recorded on every call because RecyclerView asks for a row's type before it creates a
        // view of that type.
        typeBlocks.put(type, block.second);
        blockTypes.put(type, blockType);
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DelegateAdapter.Adapter block = typeBlocks.get(viewType);
        // Null for a type this host never reported from getItemViewType.
        return block == null ? null : block.onCreateViewHolder(parent, blockTypes.get(viewType));
    }

    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        return recycledViewPool;
    }

    /** The blocks shown (without the footer); change it, then apply it with {@link #applyAdapters(List)}. */
    public List<BaseRecyclerAdapter> getAdapterList() {
        return adapterList;
    }

    /** Shows the headers, {@code adapters} (it becomes the adapter list), then the footer. The caller notifies. */
    public void applyAdapters(List<BaseRecyclerAdapter> adapters) {
        // When the list itself is passed, clearing it first would empty both sides, so the copy is
        // skipped.
        if (adapters != adapterList) {
            adapterList.clear();
            adapterList.addAll(adapters);
        }
        // A new list every time, in the order headers, blocks, footer, so changes to
        // headerAdapters show on the next apply.
        List<DelegateAdapter.Adapter> all = new ArrayList<DelegateAdapter.Adapter>(headerAdapters);
        all.addAll(adapterList);
        all.add(footerAdapter);
        setAdapters(all);
        // From here on the footer is among the blocks, so setFootState only needs to refresh its
        // row.
        footerShown = true;
    }

    /** Adds the blocks of {@code item} to the adapter list. */
    public void addModuleItem(ModuleItemEntity item) {
        addModuleItem(adapterList, item);
    }

    /** Adds the block of {@code item} and then its divider to {@code adapters}. */
    public void addModuleItem(List<BaseRecyclerAdapter> adapters, ModuleItemEntity item) {
        BaseRecyclerAdapter adapter = createModuleAdapter(item);
        // No block for the type, or data that did not parse: the host's own types go to
        // addCustomAdapters, and no divider is added for them here, so an override adds its own.
        if (adapter == null) {
            addCustomAdapters(adapters, item);
            return;
        }
        adapters.add(adapter);
        addLine(adapters, item.getLine());
    }

    /** Adds the blocks of the module types this host handles itself; nothing by default. */
    public void addCustomAdapters(List<BaseRecyclerAdapter> adapters, ModuleItemEntity item) {
    }

    /** Appends a page of data: its feed items become blocks, which are shown. */
    public void addData(ModuleDataEntity.DataEntity data) {
        // A page with no feed is still applied, so the footer row shows the new state.
        if (data.getFeed() != null) {
            addData(data.getFeed());
        } else {
            applyAdapters(adapterList);
            notifyDataSetChanged();
        }
    }

    /** Appends items as blocks, which are shown. */
    public void addData(List<ModuleItemEntity> items) {
        // items must not be null.
        for (ModuleItemEntity item : items) {
            addModuleItem(adapterList, item);
        }
        applyAdapters(adapterList);
        notifyDataSetChanged();
    }

    /** Removes every block. */
    public void clearData() {
        // Headers and the footer stay; only the module blocks go.
        adapterList.clear();
        applyAdapters(adapterList);
        notifyDataSetChanged();
    }

    /** The blocks of the adapter list that are {@code type}s. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getItemsOfType(Class<T> type) {
        List<T> items = new ArrayList<>();
        for (BaseRecyclerAdapter adapter : adapterList) {
            if (type.isInstance(adapter)) {
                // Unchecked only in form: isInstance has already checked the type.
                items.add((T) adapter);
            }
        }
        return items;
    }

    /** The index in the adapter list of the first {@code type} block, or -1 if there is none. */
    public int indexOfAdapter(Class<?> type) {
        for (int i = 0; i < adapterList.size(); i++) {
            if (type.isInstance(adapterList.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The module data parsed as {@code type}, or null if it does not parse. */
    public <T> T parseData(Object data, Class<T> type) {
        if (data == null) {
            return null;
        }
        try {
            // A String is parsed as JSON text. Any other object is written out as JSON and read
            // back as the type, so data already parsed into a generic shape is converted.
            String json = data instanceof String ? (String) data : JSON.toJSONString(data);
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /** Adds the divider of style {@code line} (1 to 4) to {@code adapters}; 0 adds none. */
    public void addLine(List<BaseRecyclerAdapter> adapters, int line) {
        // Any positive style adds a divider; 0 and negative values add none.
        if (line > 0) {
            adapters.add(new InfoFlowDividerAdapter(context, line));
        }
    }

    /** Inserts the divider of style {@code line} at {@code index} of {@code adapters}; 0 adds none. */
    public void addLine(List<BaseRecyclerAdapter> adapters, int index, int line) {
        if (line > 0) {
            // index must be between 0 and the list's size.
            adapters.add(index, new InfoFlowDividerAdapter(context, line));
        }
    }

    public int getFootState() {
        return footState;
    }

    public void setFootState(int state) {
        footState = state;
        // Before the first apply, notifying the footer alone shows nothing, because the footer is
        // not yet among the blocks.
        if (!footerShown) {
            // nothing shown yet (e.g. an empty first page): the footer row comes in now
            applyAdapters(adapterList);
            notifyDataSetChanged();
            return;
        }
        // Rebinds only the footer row, so the blocks above keep their views.
        footerAdapter.notifyDataSetChanged();
    }

    /** Whether the next page is being loaded. */
    public boolean isLoading() {
        // FOOT_LOADING_MORE is not counted as loading here.
        return getFootState() == FOOT_LOADING;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        onItemActionListener = listener;
    }

    /**
     * The block for the info-flow module types, or null for the others. A module's type is the
     * view type of its block (the special topic's head 1007 and foot 1008, the ad carousels 1009
     * and 1010, the picture mix 1015/1016 by its style, the ad network's native ad 501 and banner
     * 5021 ...).
     */
    public BaseRecyclerAdapter createModuleAdapter(ModuleItemEntity item) {
        Object data = item.getData();
        switch (item.getType()) {
            case 111: {
                InfoFlowListEntity entity = parseData(data, InfoFlowListEntity.class);
                return entity == null ? null : new NoImageSection(context, entity);
            }
            case 112: {
                InfoFlowListEntity entity = parseData(data, InfoFlowListEntity.class);
                return entity == null ? null : new OneImageSection(context, entity, this, adapterList);
            }
            case 113: {
                InfoFlowListEntity entity = parseData(data, InfoFlowListEntity.class);
                return entity == null ? null : new ThreeImageAdapter(context, entity);
            }
            case 114: {
                InfoFlowListEntity entity = parseData(data, InfoFlowListEntity.class);
                return entity == null ? null : new BannerAdapter(context, entity);
            }
            case 122: {
                InfoFlowFriendRecommendEntity entity = parseData(data, InfoFlowFriendRecommendEntity.class);
                return entity == null ? null : new FriendRecommendAdapter(context, entity);
            }
            case 132: {
                InfoFlowUserHeaderEntity entity = parseData(data, InfoFlowUserHeaderEntity.class);
                return entity == null ? null : new InfoFlowUserHeaderAdapter(context, entity);
            }
            case 133: {
                InfoFlowUserAssetEntity entity = parseData(data, InfoFlowUserAssetEntity.class);
                return entity == null ? null : new InfoFlowUserAssetAdapter(context, entity);
            }
            case 201: {
                InfoFlowIconEntranceEntity entity = parseData(data, InfoFlowIconEntranceEntity.class);
                return entity == null ? null : new IconEntranceAdapter(context, entity, recycledViewPool);
            }
            case 202: {
                InfoFlowPictureSlipEntity entity = parseData(data, InfoFlowPictureSlipEntity.class);
                return entity == null ? null : new PictureSlipSectionAdapter(context, entity, recycledViewPool);
            }
            case 204: {
                InfoFlowCardEntity entity = parseData(data, InfoFlowCardEntity.class);
                return entity == null ? null : new CardAdapter(context, entity, recycledViewPool);
            }
            case 205: {
                InfoFlowTxtEntranceEntity entity = parseData(data, InfoFlowTxtEntranceEntity.class);
                return entity == null ? null : new TxtEntranceAdapter(context, entity);
            }
            case 206: {
                InfoFlowRollNoticeEntity entity = parseData(data, InfoFlowRollNoticeEntity.class);
                return entity == null ? null : new InfoFlowRollNoticeAdapter(context, entity);
            }
            case 207: {
                InfoFlowWeatherEntity entity = parseData(data, InfoFlowWeatherEntity.class);
                return entity == null ? null : new WeatherAdapter(context, entity);
            }
            case 208: {
                InfoFlowUserSettingEntity entity = parseData(data, InfoFlowUserSettingEntity.class);
                return entity == null ? null : new UserEntranceAdapter(context, entity, recycledViewPool);
            }
            case 209: {
                InfoFlowIconEntranceEntity entity = parseData(data, InfoFlowIconEntranceEntity.class);
                return entity == null ? null : new InfoFlowIconEntranceAdapter(context, entity, recycledViewPool);
            }
            case 211: {
                InfoFlowMasterEntity entity = parseData(data, InfoFlowMasterEntity.class);
                return entity == null ? null : new PictureSlipSection(context, entity, recycledViewPool);
            }
            case 212: {
                InfoFlowTopicRecommendEntity entity = parseData(data, InfoFlowTopicRecommendEntity.class);
                return entity == null ? null : new TopicRecommendAdapter(context, entity, recycledViewPool);
            }
            case 213: {
                InfoFlowPaiHotEntity entity = parseData(data, InfoFlowPaiHotEntity.class);
                return entity == null ? null : new PaiHotAdapter(context, entity, recycledViewPool);
            }
            case 214: {
                InfoFlowSectionRecommendEntity entity = parseData(data, InfoFlowSectionRecommendEntity.class);
                return entity == null ? null : new SectionRecommendAdapter2(context, entity, recycledViewPool);
            }
            case 215: {
                InfoFlowGoodsEntity entity = parseData(data, InfoFlowGoodsEntity.class);
                return entity == null ? null : new InfoFlowGoodsAdapter(context, entity, recycledViewPool);
            }
            case 216: {
                InfoFlowTasksEntity entity = parseData(data, InfoFlowTasksEntity.class);
                return entity == null ? null : new InfoFlowTasksAdapter(context, entity);
            }
            case 501: {
                GdtAdEntity entity = parseData(data, GdtAdEntity.class);
                return entity == null ? null : gdtAd(entity);
            }
            case 1007: {
                InfoFlowSpecialEntity entity = parseData(data, InfoFlowSpecialEntity.class);
                return entity == null ? null : new InfoFlowSpecialAdapter(context, entity);
            }
            case 1008: {
                InfoFlowSpecialEntity entity = parseData(data, InfoFlowSpecialEntity.class);
                return entity == null ? null : new SpecialTopicFootAdapter(context, entity);
            }
            case 1009: {
                InfoFlowViewPagerAdEntity entity = parseData(data, InfoFlowViewPagerAdEntity.class);
                // A carousel with no items gets no block and goes to addCustomAdapters.
                return entity == null || entity.getItems() == null || entity.getItems().isEmpty() ? null
                        : new AdBannerAdapter(context, entity, this, adapterList);
            }
            case 1010: {
                InfoFlowViewPagerAdEntity entity = parseData(data, InfoFlowViewPagerAdEntity.class);
                // the banner's height keeps the ratio of the app's other banners to the screen width
                return entity == null || entity.getItems() == null || entity.getItems().isEmpty() ? null
                        : new ViewPagerAdAdapter(context, entity, (int) (DensityUtils.getScreenWidth(context) / 2.38095), this, adapterList);
            }
            case 1015:
            case 1016: {
                InfoFlowPictureMixEntity entity = parseData(data, InfoFlowPictureMixEntity.class);
                return entity == null ? null : new PictureMixAdapter(context, entity);
            }
            case 5021: {
                GdtAdEntity entity = parseData(data, GdtAdEntity.class);
                return entity == null ? null
                        : new GdtBannerAdapter(context, Collections.singletonList(item), entity.getAndroid_ad_id());
            }
            default:
                return null;
        }
    }

    /** The ad network's native ad; the user closing it takes its block out of the list. */
    public GdtAdAdapter gdtAd(GdtAdEntity entity) {
        // adapterList.size() at creation time is the ad's index only when the ad is appended to
        // adapterList right after this call.
        final GdtAdAdapter ad = new GdtAdAdapter(context, entity, "4_3", adapterList.size(), null);
        ad.listener = new GdtAdAdapter.AdCloseListener() {
            @Override
            public void onAdRemoved(int position, int originalAdapterPosition) {
                // Removed from both the host's list and the shown blocks, so a later applyAdapters
                // does not bring it back.
                adapterList.remove(ad);
                removeAdapter(ad);
            }
        };
        return ad;
    }

    /** The footer row: a line of text for the footer state; a tap reports the state. */
    public class FooterAdapter extends BaseRecyclerAdapter<Integer, BaseViewHolder> {

        @Override
        public LayoutHelper getHelper() {
            return new SingleLayoutHelper();
        }

        @Override
        public Integer getData() {
            // Reads the host's current state each time; the block stores no value of its own.
            return getFootState();
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        /**
         * A small number: vlayout folds a row's type and its block's index into one int (Cantor
         * pairing), which overflows for a type as large as a resource id.
         */
        @Override
        public int getItemViewType(int position) {
            // Not negative, so the host still maps it through viewTypeOf like any other row type.
            return FOOTER_VIEW_TYPE;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            text.setId(R.id.banner_host_footer);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.parseColor("#999999"));
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(text);
        }

        @Override
        public void bindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
            // Read once per bind. Every state change rebinds this row, so a tap reports the state
            // on screen.
            final int state = getFootState();
            TextView text = (TextView) holder.getRootView();
            String label = footText(state);
            text.setText(label);
            // An empty label gets no padding, so a footer with no text takes as little room as it
            // can; otherwise 14 dp, e.g. 42 px at density 3.
            int padding = label.isEmpty() ? 0 : (int) (14 * text.getResources().getDisplayMetrics().density);
            text.setPadding(0, padding, 0, padding);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after binding is still used,
                    // and taps with none set do nothing.
                    if (onItemActionListener != null) {
                        onItemActionListener.onItemAction(state);
                    }
                }
            });
        }

        private String footText(int state) {
            switch (state) {
                case FOOT_LOADING:
                case FOOT_LOADING_MORE:
                    return context.getString(R.string.banner_host_loading);
                case FOOT_NO_MORE:
                    return context.getString(R.string.banner_host_no_more);
                case FOOT_FAILED:
                    return context.getString(R.string.banner_host_failed);
                case FOOT_EMPTY:
                    return context.getString(R.string.banner_host_empty);
                case FOOT_LOAD_ALL:
                    return context.getString(R.string.banner_host_load_all);
                default:
                    // FOOT_LOGIN, the initial 0 and any unknown state show no text.
                    return "";
            }
        }
    }
}
