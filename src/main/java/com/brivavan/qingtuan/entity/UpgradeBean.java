/*
 * Serializable holder for an upgrade check: version, force flag, upgrade flag, description and
 * download address. Version and force flag can only be set, while the other three have both
 * getters and setters.
 */
package com.brivavan.qingtuan.entity;

import java.io.Serializable;

/** 版本更新 */
public class UpgradeBean implements Serializable {
	private String version;
	/**
	 * The flags are kept as strings rather than booleans, so callers have to compare their text.
	 */
	private String is_force;
	private String is_upgrade;
	private String description;
	private String download_url;

	public void setVersion(String version) { this.version = version; }
	public void setIs_force(String is_force) { this.is_force = is_force; }
	public String getIs_upgrade() { return is_upgrade; }
	public void setIs_upgrade(String is_upgrade) { this.is_upgrade = is_upgrade; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getDownload_url() { return download_url; }
	public void setDownload_url(String download_url) { this.download_url = download_url; }
}
