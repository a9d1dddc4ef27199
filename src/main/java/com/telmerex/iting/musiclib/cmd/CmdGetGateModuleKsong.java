/*
 * Parses the K-song gate response by hand: fromJSON reads the common header, keeps the raw object,
 * then turns each named module into a typed Module through Gson, using one TypeToken per element
 * type. parseModule turns a missing module, or one with null data, into an empty one, so callers
 * can iterate bannerList and each module's data without null checks. Only the banner module is
 * flattened to its data list, and its title is dropped.
 */
package com.telmerex.iting.musiclib.cmd;

import com.google.gson.reflect.TypeToken;
import com.telmerex.iting.musiclib.model.Banner;
import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;
import com.telmerex.net.imusic.element.Accompaniment;
import com.telmerex.net.imusic.element.KSong;
import com.telmerex.net.util.GSONUtil;
import com.telmerex.net.util.JSONUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * K歌首页的模块：轮播图(banner)、伴奏(accompaniment)和推荐作品(recommendKSongProduct)。
 * ids列出要取的模块及条数，如"banner_3,recommendKSongProduct_6,accompaniment_5"。
 * 每个模块是{title, data:[...]}；原始应答保存在jsobject里，用于缓存和比较。
 */
public class CmdGetGateModuleKsong {
	public static final String cmdId = "get_gate_module_ksong";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String ids;
	}

	public static class Module<T> {
		public String title;
		public List<T> data = new ArrayList<T>();
	}

	public static class Response extends ResponseHeader implements JSONAble {
		public JSONObject jsobject;
		public List<Banner> bannerList = new ArrayList<Banner>();
		public Module<Accompaniment> accompaniment = new Module<Accompaniment>();
		public Module<KSong> recommendKSongProduct = new Module<KSong>();

		@Override
		public JSONObject toJSON(JSONObject json) {
			return null;
		}

		@Override
		public void fromJSON(JSONObject json) {
			if (json == null) {
				return;
			}
			headerFromJSON(json);
			jsobject = json;
			// The anonymous TypeToken subclasses capture the full generic type, so Gson builds
			// Banner, Accompaniment or KSong elements instead of untyped maps.
			Module<Banner> banner = parseModule(json, "banner", new TypeToken<Module<Banner>>() {
			}.getType());
			bannerList = banner.data;
			accompaniment = parseModule(json, "accompaniment", new TypeToken<Module<Accompaniment>>() {
			}.getType());
			recommendKSongProduct = parseModule(json, "recommendKSongProduct", new TypeToken<Module<KSong>>() {
			}.getType());
		}

		/** 缺失的模块按空模块处理，data不为null */
		private static <T> Module<T> parseModule(JSONObject json, String key, Type type) {
			JSONObject module = JSONUtil.getJSONObject(json, key);
			Module<T> result = null;
			// A null module skips Gson and falls through to the empty-module default below.
			if (module != null) {
				result = GSONUtil.getGsonInstence().fromJson(module.toString(), type);
			}
			if (result == null) {
				result = new Module<T>();
			}
			// An explicit null data in the JSON comes back from Gson as null, so it is replaced
			// with an empty list.
			if (result.data == null) {
				result.data = new ArrayList<T>();
			}
			return result;
		}
	}
}
