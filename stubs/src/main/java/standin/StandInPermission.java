/*
 * Stand-in for a permissions plugin that provides Vault's Permission: each player's group and nodes come from
 * players.yml; the console has every node.
 */
package standin;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class StandInPermission implements Permission {
	@Override
	public boolean has(final CommandSender sender, final String permission) {
		return !(sender instanceof OfflinePlayer) || this.playerHas(null, (OfflinePlayer) sender, permission);
	}

	@Override
	public boolean playerHas(final String world, final OfflinePlayer player, final String permission) {
		return ((StandInPlayer) player).permissions.contains(permission);
	}

	@Override
	public String getPrimaryGroup(final String world, final OfflinePlayer player) {
		return ((StandInPlayer) player).group;
	}
}
