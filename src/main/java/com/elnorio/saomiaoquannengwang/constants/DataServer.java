package com.elnorio.saomiaoquannengwang.constants;

import com.elnorio.saomiaoquannengwang.R;
import com.elnorio.saomiaoquannengwang.model.entity.CommentBean;
import com.elnorio.saomiaoquannengwang.model.entity.Menu;
import com.elnorio.saomiaoquannengwang.model.entity.VipSpecialBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fixed lists shown by the screens.
 */
public class DataServer {
    private static final String[] FEED_BACKS = {"功能异常", "识别不准确", "会员与支付", "产品建议", "账号问题", "其他问题", "注销账号"};
    private static final String[] FEED_BACK_TYPES = {"FUNCTION", "RECOGNITION", "PAY", "SUGGEST", "ACCOUNT", "OTHER"};

    /** Tab titles, indexed by funId 0..8. */
    public static List<String> getCameraType() {
        return Arrays.asList("拍照翻译", "文字识别", "文件扫描", "多文件扫描", "表格识别", "整题识别", "身份证", "票据识别", "名片识别");
    }

    /** Codes en, zh, jp, kor, fra, de; the first two are usable by everyone, the rest by VIPs. */
    public static List<Menu> getLanguageMenu(boolean vip) {
        String[] titles = {"英语", "中文", "日语", "韩语", "法语", "德语"};
        List<Menu> list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            list.add(new Menu(titles[i], R.mipmap.ic_launcher, i < 2 || vip));
        }
        return list;
    }

    /** Rows 0..4 match DiscernFragment2's filters: sharpen, original, black and white, grey, default. */
    public static List<String> getFilterMenu(boolean isTop) {
        List<String> list = Arrays.asList("锐化", "原图", "黑白", "灰度", "默认");
        return isTop ? list : list.subList(0, 3);
    }

    /** Table: PDF, Excel, image, save; otherwise PDF, image, save. */
    public static List<Menu> getShareMenu(boolean isTable) {
        List<Menu> list = new ArrayList<>();
        list.add(new Menu("PDF", R.mipmap.ic_launcher, true));
        if (isTable) {
            list.add(new Menu("Excel", R.mipmap.ic_launcher, true));
        }
        list.add(new Menu("图片", R.mipmap.ic_launcher, true));
        list.add(new Menu("保存", R.mipmap.ic_launcher, true));
        return list;
    }

    /** Row 0 is every type (code 20), row n is type n-1. */
    public static List<String> getDocumentMenu() {
        return Arrays.asList("全部", "拍照翻译", "文字识别", "文件扫描", "多文件扫描", "表格识别", "整题识别", "身份证", "小票", "名片");
    }

    /** The last row is account cancellation. */
    public static List<String> getFeedBacks() {
        return Arrays.asList(FEED_BACKS);
    }

    /** Feedback row title to the type sent with the feedback. */
    public static Map<String, String> getTypes() {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < FEED_BACK_TYPES.length; i++) {
            map.put(FEED_BACKS[i], FEED_BACK_TYPES[i]);
        }
        return map;
    }

    public static List<VipSpecialBean> getSpecialBeans() {
        List<VipSpecialBean> list = new ArrayList<>();
        for (String title : new String[]{"无限次识别", "多文件扫描", "表格识别", "身份证扫描", "名片识别", "多语种翻译"}) {
            list.add(new VipSpecialBean(title, R.mipmap.ic_launcher));
        }
        return list;
    }

    public static List<CommentBean> getCommentBeans() {
        List<CommentBean> list = new ArrayList<>();
        list.add(new CommentBean("王女士", "会计", "票据和表格一拍就能识别，省了很多录入时间。", R.mipmap.ic_launcher));
        list.add(new CommentBean("李同学", "大学生", "扫描课堂笔记转成PDF很方便，文字识别也很准。", R.mipmap.ic_launcher));
        list.add(new CommentBean("张先生", "销售经理", "名片扫一下就能保存联系方式，很实用。", R.mipmap.ic_launcher));
        return list;
    }
}
