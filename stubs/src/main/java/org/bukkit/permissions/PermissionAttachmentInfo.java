// Stand-in (stubs/) for the CraftBukkit 1.5.2 API: only the members that Gibby and this host call.
package org.bukkit.permissions;

public class PermissionAttachmentInfo {
	private final String permission;
	private final boolean value;

	public PermissionAttachmentInfo(String permission, boolean value) {
		this.permission = permission;
		this.value = value;
	}

	public String getPermission() {
		return permission;
	}

	public boolean getValue() {
		return value;
	}
}
