/*
 * A player of the stand-in server: what it is sent is printed with its name.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

public class StandInPlayer implements Player {
	private final StandInServer server;
	private final String name;
	private final boolean online;
	final String group;
	final List<String> permissions;

	StandInPlayer(final StandInServer server, final String name, final boolean online, final String group, final List<String> permissions) {
		this.server = server;
		this.name = name;
		this.online = online;
		this.group = group;
		this.permissions = permissions;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getDisplayName() {
		return this.name;
	}

	/** The id that a server in offline mode gives the name. */
	@Override
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + this.name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public boolean isOnline() {
		return this.online;
	}

	@Override
	public Player getPlayer() {
		return this.online ? this : null;
	}

	@Override
	public void sendMessage(final String message) {
		this.server.print("[" + this.name + "] " + message);
	}
}
