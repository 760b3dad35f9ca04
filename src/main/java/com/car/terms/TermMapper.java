/*
 * Rewrites free text about cars by swapping domain words for placeholder tags and back again, and
 * separately masks a caller-supplied word list with numbered placeholders. A lazily created shared
 * instance loads two flat lists in which each even index holds a word and the next odd index holds
 * its tag, which may be empty. applyReplacements walks the car list and then the road list,
 * turning words into space-padded tags, and restoreTags walks the same pairs, turning trimmed tags
 * back into words. maskTerms and unmaskTerms need the same array, in the same order, for both
 * calls.
 */
package com.car.terms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.json.JSONArray;

public class TermMapper {
	/**
	 * Created on the first getInstance call; every later call returns this same object.
	 */
	private static TermMapper instance = null;

	/**
	 * Flat pairs: a word at index 2k and its tag at 2k+1, where an empty tag means the word is
	 * left as it is when text is rewritten.
	 */
	private List<String> primaryTerms;// 汽车词库

	private List<String> secondaryTerms;// 驾驶路况词库

	public final List<String> getPrimaryTerms() {
		return this.primaryTerms;
	}

	public final void setPrimaryTerms(List<String> primaryTerms) {
		this.primaryTerms = primaryTerms;
	}

	public final List<String> getSecondaryTerms() {
		return this.secondaryTerms;
	}

	public final void setSecondaryTerms(List<String> secondaryTerms) {
		this.secondaryTerms = secondaryTerms;
	}

	/**
	 * Synchronized so that two first callers cannot both build an instance, and both lists are
	 * filled before any caller gets the instance back.
	 */
	public static synchronized TermMapper getInstance() {
		if (TermMapper.instance == null) {
			TermMapper.instance = new TermMapper();
			// 加载一次汽车词库映射表
			TermMapper.instance.initCarTerms();
			// 加载一次驾驶路况映射表
			TermMapper.instance.initRoadTerms();
		}
		return TermMapper.instance;
	}

	private void initCarTerms() {
		// Replacement runs in list order, so order matters. "前大灯" comes before "大灯", so "前大灯亮了"
		// becomes " TAGCARA6 亮了" and the later "大灯" pair finds nothing left to match. For a word
		// listed twice, such as "冷却系统", only its first tag (TAGCARJ7) is ever produced.
		JSONArray arr = JSONArray
				.fromObject(new ArrayList<String>(
						Arrays.asList(
								
								
								// 基本
								"方向盘", "", "行车灯", " TAGCARA1 ", "刹车灯", " TAGCARA2 ",
								"近光灯", " TAGCARA3 ", "远光灯", " TAGCARA4 ", "示宽灯", " TAGCARA5 ",
								"前大灯", " TAGCARA6 ", "日行灯", " TAGCARA7 ", "汽车", " TAGCARA8 ",
								"尾灯", "", "大灯", " TAGCARI9 ", "车灯", "", "灯光", "",
								"雾灯", " TAGCARA9 ", "电瓶指示灯", " TAGCARB0 ", "车门指示灯", " TAGCARB1 ",  
								"EPC指示灯", " TAGCARB2 ", "发动机电子稳定系统指示灯", " TAGCARB3 ",
								"机油指示灯", " TAGCARB4 ", "水温指示灯", " TAGCARB5 ", "手刹指示灯", " TAGCARB6 ",
								"防抱死制动系统指示灯", " TAGCARB7 ", "ABS指示灯", " TAGCARB8 ", "TCS牵引力控制指示灯", " TAGCARB9 ", 
								"TCS指示灯", " TAGCARC0 ", "ESP车身电子稳定系统指示灯", " TAGCARC1 ",
								"ESP指示灯", " TAGCARC2 ", "VSC车身稳定控制系统指示灯", " TAGCARC3 ",
								"VSC指示灯", " TAGCARC4 ", "电子制动力分配指示灯", " TAGCARC5 ", "EBD指示灯", " TAGCARC6 ", 
								"安全带指示灯", " TAGCARC7 ", "驻车制动指示灯", " TAGCARC8 ", "防盗锁指示灯", " TAGCARC9 ", 
								"指示灯", " TAGCARD0 ", "EPC", "", "USB", "", "VSC", "", "EBD", "", "ABD", "", "OBD", "", "ASR", "", "ECU", "", "ABS", "", "TCS", "", "ESP", "",
								"刹车", "", "涡轮增压", " TAGCARD1 ", "涡轮", "", "多点电喷", " TAGCARD2 ", "电喷", "", "OHC", "", "VVT", "", "VTEC", "", "MPV", "",
								"SUV", "", "RV", "", "EGR", "", "SRS", "", "ABC", "", "制动装置", " TAGCARD3 ", "LSD", "", 

								"刹车盘片", " TAGCARD4 ", "刹车盘", " TAGCARD5 ", "刹车片", " TAGCARD6 ", "四轮驱动", "",  
								"油门", "", "车辆", "", "空调", "", "轮胎", "", "车胎", "", "车子", "", "车", "", "雨刮器", " TAGCARD7 ",  
								"雨刮", " TAGCARD8 ", "电池", "", "电瓶", "", "发动机罩", " TAGCARD9 ", "发动机", "", "转向助力油壶", " TAGCARE0 ", "天窗", "", 
								"车门", "", "车窗", "", "行车记录仪", " TAGCARE1 ", "手刹", "", "手动挡", "", "自动挡", "", "前轮", "", "后轮", "", "滤清器", "",

								"转向机", "", "电子液压", " TAGCARA0 ", "机械液压", " TAGCARE2 ", "跑偏", "",
								"异味", "", "制动", "", "踏板", "", "制动油", "", "安全气囊", " TAGCARE3 ",
								"水温", "", "全合成机油", " TAGCARH2 ", "半合成机油", " TAGCARH3 ", "矿物机油", " TAGCARH4 ", "全合成油", " TAGCARH5 ","半合成油", " TAGCARH6 ",
								"矿物油", " TAGCARH7 ", "机油", "", "千斤顶", "", "悬挂", "", "悬架", "",
								"后视镜", "", "安全带", "", "扭矩", "", "胎压", "", "车速", "", "排量", "",
								"汽缸", "", "气缸", "", "变速箱", "", "离合器", "", "气囊", "", "排气管", "",
								"火花塞", "", "汽油", "", "柴油", "", "减震器", "", "驾驶室", "", "防滑链条",
								" TAGCARH0 ", "防滑链", " TAGCARH1 ", "防冻液", "", "车身", "",
								"档位", " TAGCARE4 ", "P档", " TAGCARE5 ", "N档",  
								" TAGCARE6 ", "D档", " TAGCARE7 ", "R档", " TAGCARE8 ", "S档", " TAGCARE9 ", "p档",  
								" TAGCARF0 ", "n档", " TAGCARF1 ", "d档", " TAGCARF2 ", "r档", " TAGCARF3 ", 
								"s档", " TAGCARF4 ", "1档", " TAGCARF5 ", "2档", " TAGCARF6 ", 
								"3档", " TAGCARF7 ", "4档", " TAGCARF8 ", "5档", " TAGCARF9 ",
								"一档", " TAGCARG0 ", "二档", " TAGCARG1 ", "三档", " TAGCARG2 ",
								"四档", " TAGCARG3 ", "五档", " TAGCARG4 ", "倒车档", " TAGCARG5 ", 
								"L档", " TAGCARG6 ", "轴距", "", "车牌", "", "变速器", "", "润滑油", "", 
								"轮距", "", "座椅", "", "异物", "", "玻璃水", " TAGCARG7 ", "风挡", "", "喷嘴", "", "点烟器", " TAGCARG8 ", "儿童锁", " TAGCARG9 ", 
								"备胎", "", "排水孔", "", "密封条", "", "三角牌", "", "警示牌", "",  
								"灭火器", "", "轮毂", "", "保险杠", "", "燃烧室", "", "蒸发箱", "", "车漆", "",
								"传动系", "", "雾化", "", "可燃", "", "混合气", "", "传感器", "", "轴头", "", "刹车油", "", "起动机", "", "进气", "",
								"怠速阀", "", "燃油泵", "", "燃油", "", "系统", "", "水箱", "", "冷凝器", "",
								"喇叭", "", "继电器", " TAGCARI5 ", "液压", "", "电子", "", "助力", "", "防盗螺栓", " TAGCARJ0 ",
								"车辆侧裙", " TAGCARJ1 ", "外循环", "", "内循环", " TAGCARJ2 ",
								"机械钥匙", " TAGCARJ3 ", "空调皮带", " TAGCARJ4 ", "转向助力泵皮带", " TAGCARJ5 ", "转向助力泵", " TAGCARJ6 ", "引擎盖", "",
								"循环水泵", "", "冷却系统", " TAGCARJ7 ", "配合间隙", " TAGCARJ8 ", "油膜", "", "变速箱", "", "差速器", "",
								"烧机油", " TAGCARJ9 ", "引擎", "", "压缩比", " TAGCARK0 ", "防火墙", "", 
								"转向助力油", " TAGCARK1 ", "贴片补", " TAGCARK2 ", "蘑菇钉补", " TAGCARK3 ", "热补", "", "轮胎偏磨", " TAGCARO6 ",
								"液位传感器", " TAGCARK5 ", "机油泵", "", "冷却风扇", "", "碰撞", "", "轮速", "", "ESP车身电子稳定控制系统", " TAGCARL0 ",
								"VSC车身电子稳定控制系统", " TAGCARL1 ", "EBD电子制动力分配系统", " TAGCARL2 ", "胎压传感器", " TAGCARL3 ", "转向系统", " TAGCARL4 ", 
								"转向柱模块", " TAGCARL5 ", "变速箱油", " TAGCARL6 ", "发动机防盗锁止", " TAGCARL7 ", "空调系统", " TAGCARL8 ", "定速巡航", " TAGCARL9 ",
								"车道偏离", " TAGCARM0 ", "并线辅助", " TAGCARM1 ", "陡坡缓降", " TAGCARM2 ", "油底壳", " TAGCARM3 ", "ABS执行泵", " TAGCARM4 ", 
								"动平衡", " TAGCARM5 ", "四轮定位", " TAGCARM6 ", "玻璃升降器", " TAGCARM7 ", "爆震传感器", " TAGCARM8 ", "爆燃", "", "拉杆球头", " TAGCARM9 ", 
								"点火系统", " TAGCARN0 ", "火花塞", "", "点火线圈", " TAGCARN1 ", "进气压力传感器", " TAGCARN2 ", "空气流量计", " TAGCARN3 ", 
								"节气门", "", "喷油嘴", "", "燃油压力", " TAGCARN4 ", "三元催化器", " TAGCARN5 ", 
								"气门", "", "缸套", " TAGCARN7 ", "活塞环", "", "进排气门", " TAGCARN8 ", 
								"冷却系统", " TAGCARN9 ", "主减速器", " TAGCARO0 ", "油封", "", "半轴", "", "曲轴", "", "暖风", "", 
								"水箱", "", "防冻液", "", "补水壶", "", "缸盖", "", "水堵", "", "机滤", "", 
								"节温器", "", "氙气灯", "", "点火", "", "进气量", "", "保险", "", "温度", "")));

		// Words with empty tags stay in the list too and still count for isKnownTerm.
		this.loadPrimaryTerms(arr);
	}

	private void initRoadTerms() {
		JSONArray arr = JSONArray
				.fromObject(new ArrayList<String>(
						Arrays.asList("行驶", "", "低速", "", "公路", "", "行车", "",
								"低速", "", "怠速", "", "高速", "", "高速公路", " TAGCARY6 ",
								"转弯", "", "跑偏", "", "甲醛味", " TAGCARY4 ", "塑料味", " TAGCARY5 ",
								"烟味", "", "臭味", "", "蓝烟", " TAGCARX4 ", "黑烟", " TAGCARX5 ",
								"白烟", " TAGCARX6 ",		
								"异味", "", "霉味", "", "冒烟", "", "费力", "", "转动", "", "轮胎花纹", " TAGCARZ1 ",
								"鼓包", " TAGCARZ2 ", "爆胎", " TAGCARZ3 ", "发动", "", "停车", "", "起步", "", "加速", "", "减档", "", "升档", "", "磨合", "", "制动", "", "怠速", "", "熄火", "",
								"挫车", "", "驻车", "", "保养", "", "漏水", "", "长途", "", "热车", " TAGCARZ6 ", "加油站", " TAGCARZ7 ", 
								"加油车", " TAGCARZ8 ", "加油", "","加水", " TAGCARY0 ", "行不行", " TAGCARY1 ", "中不中", " TAGCARY2 ", "加热", "",
								"暖风", "", "异响", "", "双闪", "", "抛锚", "", "动平衡", " TAGCARZ4 ", 
								"四轮定位", " TAGCARZ5 ", "定速巡航", " TAGCARY8 ", "耗油", "", "是不是", " TAGCARY3 ", "酒驾", "", "积碳", " TAGCARY9 ", "陷", " TAGCARX0 ",
								"打蜡", " TAGCARX1 ", "打着", " TAGCARX2 ", "着不了", " TAGCARX3 ", "积水", "", "水积", ""
								)));

		this.loadSecondaryTerms(arr);
	}

	/**
	 * Clears the existing list in place instead of allocating a new one, so a list earlier
	 * returned by getPrimaryTerms or passed to setPrimaryTerms receives the new contents.
	 */
	public void loadPrimaryTerms(JSONArray primaryArr) {
		if (this.primaryTerms == null) {
			this.primaryTerms = new ArrayList<String>();
		}
		this.primaryTerms.clear();
		for (int i = 0; i < primaryArr.size(); i++) {
			String item = primaryArr.getString(i);
			this.primaryTerms.add(item);
		}
	}

	/**
	 * Same in-place reload as loadPrimaryTerms, for the road-condition list.
	 */
	public void loadSecondaryTerms(JSONArray secondaryArr) {
		if (this.secondaryTerms == null) {
			this.secondaryTerms = new ArrayList<String>();
		}
		this.secondaryTerms.clear();
		for (int i = 0; i < secondaryArr.size(); i++) {
			String item = secondaryArr.getString(i);
			this.secondaryTerms.add(item);
		}
	}

	/**
	 * Searches all list elements, tags included, so a padded tag or the empty string also counts
	 * as known.
	 */
	public boolean isKnownTerm(String term) {
		return this.primaryTerms.contains(term)
				|| this.secondaryTerms.contains(term);
	}

	/**
	 * 把文本中的词汇替换为标记占位符
	 */
	public String applyReplacements(String cts) {
		String replaced = cts;

		// 先处理车词汇，替换词为空的词条跳过
		for (int i = 0; i < this.primaryTerms.size(); i++) {
			// Reading i+1 requires complete pairs; with an odd length the last word throws
			// IndexOutOfBoundsException. Skipping here also steps over the paired tag.
			if (this.primaryTerms.get(i + 1).isEmpty()) {
				i++;
				continue;
			}
			// replaceAll reads the word as a regular expression, so a word containing regex
			// metacharacters would not match literally.
			replaced = replaced
					.replaceAll(this.primaryTerms.get(i), this.primaryTerms.get(i + 1));
			// Steps over the tag so the next iteration starts at the next word.
			i++;
		}

		// 再处理驾驶路况词汇
		for (int i = 0; i < this.secondaryTerms.size(); i++) {
			if (this.secondaryTerms.get(i + 1).isEmpty()) {
				i++;
				continue;
			}
			// Runs after the car pass, so text already turned into a car tag is not seen here.
			// "跑偏" appears in both lists with no tag, so neither pass touches it.
			replaced = replaced.replaceAll(this.secondaryTerms.get(i),
					this.secondaryTerms.get(i + 1));
			i++;
		}

		return replaced;
	}

	/**
	 * 把标记占位符替换为原始词汇
	 */
	public String restoreTags(String cts) {
		// Text with no tag prefix cannot change, so it is returned without scanning either list.
		if ((cts.indexOf("TAGCAR") == -1)) {
			return cts;
		}

		String replaced = cts;
		// 先处理车词汇
		for (int i = 0; i < this.primaryTerms.size(); i++) {
			// Tags are stored with a space on each side, and trimming means " TAGCARA6 " is
			// matched as "TAGCARA6". The spaces added by applyReplacements therefore stay around
			// the restored word: "前大灯亮了" round-trips to " 前大灯 亮了".
			String tagStr = this.primaryTerms.get(i + 1).trim();
			if (tagStr.isEmpty()) {
				i++;
				continue;
			}
			// Both tags listed for "冷却系统", TAGCARJ7 and TAGCARN9, map back to that same word.
			replaced = replaced.replaceAll(tagStr, this.primaryTerms.get(i));
			i++;
		}

		// 再处理驾驶路况词汇
		for (int i = 0; i < this.secondaryTerms.size(); i++) {
			String tagStr = this.secondaryTerms.get(i + 1).trim();
			if (tagStr.isEmpty()) {
				i++;
				continue;
			}
			replaced = replaced.replaceAll(tagStr, this.secondaryTerms.get(i));
			i++;
		}

		return replaced;
	}

	/**
	 * 屏蔽文章中的词汇
	 */
	public String maskTerms(JSONArray terms, String blog) {
		// Word i becomes "ZZZZZZ" followed by i, so the third word becomes ZZZZZZ2. Words act as
		// regex patterns, as in applyReplacements, and an empty array returns the text unchanged.
		String out = blog;

		for (int i = 0; i < terms.size(); i++) {
			String tag = "ZZZZZZ" + i;

			// 把词汇用占位符替换
			out = out.replaceAll(terms.getString(i), tag);
		}

		return out;
	}

	/**
	 * 还原文章中的词汇
	 */
	public String unmaskTerms(JSONArray terms, String blog) {
		String out = blog;

		// Text without the placeholder prefix has nothing to restore.
		if ((out.indexOf("ZZZZZZ") == -1)) {
			return out;
		}

		// 倒序还原，使 ZZZZZZ1 不会匹配到 ZZZZZZ10 等较长占位符的前缀
		for (int i = terms.size() - 1; i >= 0; i--) {
			String tag = "ZZZZZZ" + i;
			// Each restored word is passed to replaceAll as a replacement string, so a '$' or '\'
			// in it is read as group-reference syntax rather than copied.
			out = out.replaceAll(tag, terms.getString(i));
		}

		return out;
	}

}
