/*
 * Holds the constant URLs that the service threads post to, plus the area id that several of them
 * send as areaId. Every value is a static final set when HttpHandleAddress is first loaded, so the
 * system properties are read only once. Setting hongshizi.server after that changes none of the
 * URLs already built. Each thread copies one of these constants into its url field in its
 * constructor.
 */
package com.example.hongshizi.service;

/**
 * Addresses of the branch's REST server: each request posts to IP_PORT + "/RedCross/rest/" + its
 * name in lower case + ".json"; image paths from the server are appended to IP_PORT.
 */
public class RequestSetting {
	/**
	 * Nested holder with only static constants; threads refer to them as
	 * RequestSetting.HttpHandleAddress.NAME.
	 */
	public static class HttpHandleAddress {
		/** The server, from the system property hongshizi.server. */
		public static final String IP_PORT = System.getProperty("hongshizi.server",
				"http://127.0.0.1:8080");
		/** The vendor's update server, from the system property hongshizi.update. */
		public static final String UPDATE_IP_PORT = System.getProperty("hongshizi.update",
				"http://app.vendor.example");
		/** The branch's own area. */
		public static final String ADDRESSID = "47";
		/**
		 * Shared path segment: changing it moves every endpoint below at once, because each one is
		 * IP_PORT + REST + a file name.
		 */
		private static final String REST = "/RedCross/rest/";

		/**
		 * These initializers need IP_PORT to be declared above them. It comes from a system
		 * property, so it is not a compile-time constant and is only set when the class loads. For
		 * example, QIGUANJUANZENG ends up as IP_PORT followed by
		 * "/RedCross/rest/qiguanjuanzeng.json".
		 */
		public static final String CREATEDUIWU = IP_PORT + REST + "createduiwu.json";
		public static final String DANRENJIARU = IP_PORT + REST + "danrenjiaru.json";
		public static final String GETRGERENXINXI = IP_PORT + REST + "getrgerenxinxi.json";
		public static final String GETYANZHENGMA = IP_PORT + REST + "getyanzhengma.json";
		public static final String GONGGAOPINGTAI = IP_PORT + REST + "gonggaopingtai.json";
		public static final String GONGGAOPINGTAILIST = IP_PORT + REST + "gonggaopingtailist.json";
		public static final String HUOQUDIQU = IP_PORT + REST + "huoqudiqu.json";
		public static final String HUOQUJIFEN = IP_PORT + REST + "huoqujifen.json";
		public static final String HUOQULUNBOXIANGQING = IP_PORT + REST + "huoqulunboxiangqing.json";
		public static final String HUOQUNEWSTYPE = IP_PORT + REST + "huoqunewstype.json";
		public static final String HUOQUXIAOXI = IP_PORT + REST + "huoquxiaoxi.json";
		public static final String HUOQUZHIYUANDUIWU = IP_PORT + REST + "huoquzhiyuanduiwu.json";
		public static final String IWANTJUANWU = IP_PORT + REST + "iwantjuanwu.json";
		public static final String JIANJIE = IP_PORT + REST + "jianjie.json";
		public static final String JIARUZHIYUANDUIWU = IP_PORT + REST + "jiaruzhiyuanduiwu.json";
		public static final String JIGOUMINGPIAN = IP_PORT + REST + "jigoumingpian.json";
		public static final String JUANZENG = IP_PORT + REST + "juanzeng.json";
		public static final String KEPUZHISHILIST = IP_PORT + REST + "kepuzhishilist.json";
		public static final String KEPUZHISHIXIANGQING = IP_PORT + REST + "kepuzhishixiangqing.json";
		public static final String ONLINEXUEXI = IP_PORT + REST + "onlinexuexi.json";
		public static final String PEIXUNBAOMING = IP_PORT + REST + "peixunbaoming.json";
		public static final String PEIXUNLIST = IP_PORT + REST + "peixunlist.json";
		public static final String PRODUCT = IP_PORT + REST + "product.json";
		public static final String PRODUCTTYPE = IP_PORT + REST + "producttype.json";
		/**
		 * Read by QiguanjuanzengThread; each constant below is likewise read by the thread whose
		 * class name matches it, such as XIANGMUTYPE by XiangmutypeThread.
		 */
		public static final String QIGUANJUANZENG = IP_PORT + REST + "qiguanjuanzeng.json";
		public static final String SECONDXIANGQING = IP_PORT + REST + "secondxiangqing.json";
		public static final String TUANTIJIARU = IP_PORT + REST + "tuantijiaru.json";
		public static final String UPDATEGERENXINXI = IP_PORT + REST + "updategerenxinxi.json";
		public static final String UPDATEMESSAGE = IP_PORT + REST + "updatemessage.json";
		public static final String WODEQIUZHU = IP_PORT + REST + "wodeqiuzhu.json";
		public static final String WOYAOQIUZHU = IP_PORT + REST + "woyaoqiuzhu.json";
		public static final String XIANGMUJUANZENG = IP_PORT + REST + "xiangmujuanzeng.json";
		public static final String XIANGMUTYPE = IP_PORT + REST + "xiangmutype.json";
		public static final String XIANGMUXIANGQING = IP_PORT + REST + "xiangmuxiangqing.json";
		public static final String XIANGQINGQIUZHU = IP_PORT + REST + "xiangqingqiuzhu.json";
		public static final String YIJIANFANKUI = IP_PORT + REST + "yijianfankui.json";
		public static final String YIJIANFANKUIHUIFU = IP_PORT + REST + "yijianfankuihuifu.json";
		public static final String YIJIANFANKUILIST = IP_PORT + REST + "yijianfankuilist.json";
		/**
		 * The names run in alphabetical order, so a new endpoint goes in its sorted place and
		 * follows the same lower-case ".json" pattern.
		 */
		public static final String ZHIYUANFUWU = IP_PORT + REST + "zhiyuanfuwu.json";
		/**
		 * Read by ZhuceThread, which posts phone and code to it.
		 */
		public static final String ZHUCE = IP_PORT + REST + "zhuce.json";
	}
}
