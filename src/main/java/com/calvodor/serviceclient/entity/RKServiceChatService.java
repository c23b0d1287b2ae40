/*
 * Describes a service group linked to chat messages: its id, name and the local and dfs paths of
 * its thumbnail. Messages hold it as serviceObj, and copyData refreshes a cached instance from a
 * newer one with the same id. It is Serializable so that messages holding it stay serializable.
 */
package com.calvodor.serviceclient.entity;

import java.io.Serializable;

public class RKServiceChatService implements Serializable {
	private static final String TAG = RKServiceChatService.class.getSimpleName();
	
	// 客服组id
	int serviceId;

	// 客服组名称
	String serviceName;

	// 客服组缩略图路径
	String serviceThumbPath;

	// 客服组缩略图的dfs地址
	String serviceThumbDfsPath;
	
	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceThumbPath() {
		return serviceThumbPath;
	}

	public void setServiceThumbPath(String serviceThumbPath) {
		this.serviceThumbPath = serviceThumbPath;
	}

	public String getServiceThumbDfsPath() {
		return serviceThumbDfsPath;
	}

	public void setServiceThumbDfsPath(String serviceThumbDfsPath) {
		this.serviceThumbDfsPath = serviceThumbDfsPath;
	}
	
	/**
	 * 在已有实例的基础上更新数据，且不更新实例，用于列表实例和内存缓存实例同步，防止数据读取不一致
	 */
	public boolean copyData(RKServiceChatService copyObj) {
		// Only an object with the same serviceId is accepted, so copying the id back changes
		// nothing. A null argument or a different id leaves this instance unchanged and returns
		// false.
		boolean result = false;
		if (null != copyObj 
				&& copyObj.serviceId == this.serviceId) {
			this.serviceId = copyObj.serviceId;
			this.serviceName = copyObj.serviceName;
			this.serviceThumbPath = copyObj.serviceThumbPath;
			this.serviceThumbDfsPath = copyObj.serviceThumbDfsPath;
			
			result = true;
		}
		
		return result;
	}

	@Override
	public String toString() {
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(TAG)
				.append("[").append("serviceId=").append(this.serviceId)
				.append(", ").append("serviceName=").append(this.serviceName)
				.append(", ").append("serviceThumb=").append(this.serviceThumbPath)
                .append(", ").append("mServiceThumbAvatarDfsPath=").append(this.serviceThumbDfsPath)
				.append("]");
		
		return sBuffer.toString();
	}
}
