/*
 * Holds one favorite entry's path, favorite flag, type, size, modified text and title, set through
 * the nested Builder; every field but the flag is fixed once built.
 */
package com.privenex.filemanager.favorite;

public class FavoriteItem {

	public final String path;
	/**
	 * Kept as text; FmFavorite reads it with Boolean.parseBoolean, so only "true" in any letter
	 * case counts as favorite and null counts as not.
	 */
	public String isFavorite;
	public final String type;
	public final long size;
	public final String modified;
	public final String title;

	private FavoriteItem(Builder builder){
		this.path = builder.path;
		this.isFavorite = builder.isFavorite;
		this.type = builder.type;
		this.size = builder.size;
		this.modified = builder.modified;
		this.title = builder.title;
	}
	
	public void setFavorite(String isFavorite) {
		this.isFavorite = isFavorite;
	}

	/**
	 * Fields left unset stay null, or 0 for size; each setter returns the builder for chaining.
	 */
	public static class Builder {
		private String path = null;
		private String isFavorite = null;
		private String type = null;
		private long size = 0;
		private String modified = null;
		private String title = null;

		public Builder path(String path) {
			this.path = path;
			return this;
		}

		public Builder isFavorite(String isFavorite) {
			this.isFavorite = isFavorite;
			return this;
		}

		public Builder type(String type) {
			this.type = type;
			return this;
		}

		public Builder size(long size) {
			this.size = size;
			return this;
		}

		public Builder modified(String modified) {
			this.modified = modified;
			return this;
		}

		public Builder title(String title) {
			this.title = title;
			return this;
		}
		
		public FavoriteItem build(){
			return new FavoriteItem(this);
		}
	}
}
