// Stand-in (stubs/) for the CraftBukkit 1.5.2 API: only the members that Gibby and this host call.
package org.bukkit.permissions;

import java.util.Set;

public interface Permissible {
	boolean hasPermission(String name);

	Set<PermissionAttachmentInfo> getEffectivePermissions();
}
