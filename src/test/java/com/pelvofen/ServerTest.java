package com.pelvofen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Runs the plugin on the stand-in server, in a temporary folder, with the bundled files and the players a test
 * gives (YAML, e.g. "alice: {Online: true, Group: vip, Balance: 1500}").
 */
abstract class ServerTest {
	static final String ALICE = "alice: {Online: true, Group: vip, Balance: 1500, Permissions: [taxes.help]}";

	@TempDir
	File folder;
	StandInServer server;

	/** The bundled file, each pair of strings replaced. */
	static String bundled(final String name, final String... replacements) throws IOException {
		String text = new String(ServerTest.class.getClassLoader().getResourceAsStream(name).readAllBytes(), StandardCharsets.UTF_8);
		for (int i = 0; i < replacements.length; i += 2) {
			assertTrue(text.contains(replacements[i]), replacements[i]);
			text = text.replace(replacements[i], replacements[i + 1]);
		}
		return text;
	}

	File dataFile(final String name) {
		return new File(this.folder, "plugins/Taxes/" + name);
	}

	void write(final String name, final String text) throws IOException {
		this.dataFile(name).getParentFile().mkdirs();
		Files.writeString(this.dataFile(name).toPath(), text);
	}

	String read(final String name) throws IOException {
		return Files.readString(this.dataFile(name).toPath());
	}

	/** data.yml saying that PlayerBalanceTax was last collected that many ticks ago. */
	void lastTaxedTicksAgo(final long ticks) throws IOException {
		this.write("data.yml", "Taxes: {PlayerBalanceTax: {LastTimeTaxed: " + (System.currentTimeMillis() / 1000 * 20 - ticks) + "}}");
	}

	/** Starts the server; the plugin is enabled, not yet loaded. */
	void boot(final boolean vault, final String players) throws Exception {
		Files.writeString(new File(this.folder, "players.yml").toPath(), "Players: {" + players + "}");
		this.server = new StandInServer(this.folder, vault, false);
		this.server.start();
	}

	/** Starts the server and lets the plugin load; returns what was printed. */
	String start(final String players) throws Exception {
		this.boot(true, players);
		this.server.tick(20);
		return this.server.out();
	}

	String run(final String line) {
		this.server.runLine(line);
		return this.server.out();
	}

	@AfterEach
	void stop() {
		if (this.server != null) {
			this.server.stop();
		}
	}
}
