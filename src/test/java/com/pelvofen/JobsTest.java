package com.pelvofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** One test for each job of the plugin, run as the server runs it. */
class JobsTest extends ServerTest {

	@Test
	void enableReadsLanguageAndLoadsTwentyTicksLater() throws Exception {
		this.boot(true, ALICE);
		assertTrue(this.dataFile("language.yml").exists());
		// Enabling writes language.yml at once; after 19 ticks config.yml is still absent, and the
		// twentieth tick loads the tax and writes config.yml and data.yml.
		this.server.tick(19);
		assertFalse(this.dataFile("config.yml").exists());
		this.server.tick(1);
		String out = this.server.out();
		assertTrue(out.contains("Vault economy was initialized"), out);
		assertTrue(out.contains("Successfully loaded tax: PlayerBalanceTax"), out);
		// Without Debug no FINEST lines are logged.
		assertFalse(out.contains("FINEST"), out);
		assertTrue(this.read("data.yml").contains("LastTimeTaxed"));
		assertTrue(this.read("config.yml").contains("TaxCollections"));
		assertTrue(this.run("as alice taxes-list").contains("PlayerBalanceTax"));
	}

	@Test
	void helpShowsEachCommandAndThePermissionsThePlayerHas() throws Exception {
		this.start(ALICE);
		String out = this.run("as alice taxes");
		assertTrue(out.contains("[alice] Taxes v1.0 Help:"), out);
		// alice holds only taxes.help, so commands needing other permissions, such as
		// /taxes-collect, are left out of her help.
		assertFalse(out.contains("/taxes-collect"), out);
		assertTrue(out.contains("[alice] /taxes - Lists the Taxes commands.\n[alice]           Aliases: [tax]\n[alice]           Permission: taxes.help\n"), out);
	}

	@Test
	void listShowsTheTaxesInWhichThePlayerHasABracket() throws Exception {
		this.start(ALICE + ", bob: {Online: true, Group: default, Balance: 0}");
		assertEquals("[alice] Taxes you pay:\n[alice]  PlayerBalanceTax: $50 every 1 day (group VIP, bracket Large)\n[alice] -----\n", this.run("as alice taxes-list"));
		// bob's balance of 0 lies in no bracket, since lower bounds are exclusive, so his list is
		// empty.
		assertEquals("[bob] Taxes you pay:\n[bob] -----\n", this.run("as bob taxes-list"));
	}

	@Test
	void listAllShowsEveryLoadedTax() throws Exception {
		this.start("bob: {Online: true, Group: default, Balance: 0}");
		// The full list shows every loaded tax, whether or not the player falls in a bracket.
		assertEquals("[bob] All taxes:\n[bob]  PlayerBalanceTax: enabled Yes, every 1 day, collection Default\n[bob] -----\n", this.run("as bob taxes-listall"));
	}

	@Test
	void infoShowsTheTaxAsItAppliesToThePlayer() throws Exception {
		this.start(ALICE);
		String out = this.run("as alice taxes-info PlayerBalanceTax");
		assertTrue(out.startsWith("[alice] PlayerBalanceTax: group VIP, bracket Large (1,000 to (Infinity)), tax $50\n"
				+ "[alice] Every 1 day, paid into Server (deposit: Yes). Next in "), out);
		// The next collection is a day after load; seconds passing before the command runs can
		// bring it down to 23 hours, 59 minutes and some fifty seconds.
		assertTrue(Pattern.compile("Next in (1 Days, 0 Hours, 0 Minutes, 0|23 Hours, 59 Minutes, 5\\d) Seconds\n$").matcher(out).find(), out);
	}

	@Test
	void infoAllShowsEveryGroupWithItsBrackets() throws Exception {
		this.start(ALICE);
		String out = this.run("as alice taxes-infoall PlayerBalanceTax");
		String expected = "[alice]  Group Everyone for []\n"
				+ "[alice]   Bracket Poor: 0 to 100, tax $0 (FIXED)\n"
				+ "[alice]   Bracket Middle: 100 to 10,000, tax 2% (PERCENT)\n"
				+ "[alice]   Bracket Rich: 10,000 to (Infinity), tax 5% (PERCENT)\n"
				+ "[alice]  Group VIP for [vip]\n"
				+ "[alice]   Bracket Small: 0 to 1,000, tax 1% (PERCENT)\n"
				+ "[alice]   Bracket Large: 1,000 to (Infinity), tax $50 (FIXED)\n"
				+ "[alice] -----\n";
		assertTrue(out.startsWith("[alice] PlayerBalanceTax (Default): every 1 day, paid into Server, next in "), out);
		assertTrue(out.endsWith(expected), out);
	}

	@Test
	void collectTaxesEveryPlayerIntoTheDepositAccountAndRestartsTheSchedule() throws Exception {
		// A frequency of 10s is 200 ticks, and data.yml says the last collection was 100 ticks
		// back.
		this.write("config.yml", bundled("config.yml", "TaxFrequency: 1d", "TaxFrequency: 10s"));
		this.lastTaxedTicksAgo(100);
		this.start(ALICE + ", carol: {Online: false, Group: default, Balance: 20000}");
		String out = this.run("taxes-collect PlayerBalanceTax");
		assertTrue(out.startsWith("[broadcast] Collecting PlayerBalanceTax...\n"), out);
		assertTrue(out.contains("[alice] PlayerBalanceTax taxes were collected from you.\n[alice] Balance: 1,500, taxed: 50, left: 1,450\n"), out);
		assertTrue(Pattern.compile("\\[broadcast\\] PlayerBalanceTax collected. Next collection in (10|9) Seconds.\n$").matcher(out).find(), out);
		// carol is offline and still taxed: default group, 20000 is in Rich, 5% = 1000 leaves
		// 19000; Server gets 50 + 1000 = 1050.
		assertTrue(this.run("balance carol").contains("carol: 19000.00"));
		assertTrue(this.run("balance Server").contains("Server: 1050.00"));
		Matcher saved = Pattern.compile("LastTimeTaxed: (\\d+)").matcher(this.read("data.yml"));
		assertTrue(saved.find());
		// LastTimeTaxed is stored as epoch seconds × 20; one second, 20 ticks, of slack allows the
		// clock to turn over.
		assertTrue(Long.parseLong(saved.group(1)) >= System.currentTimeMillis() / 1000 * 20 - 20);
		// Collecting restarted the 200-tick schedule, so 150 ticks bring no broadcast, though the
		// earlier schedule had only 100 ticks left.
		this.server.tick(150);
		assertFalse(this.server.out().contains("[broadcast]"));
	}

	@Test
	void collectAllCollectsEveryLoadedTax() throws Exception {
		this.start(ALICE);
		String out = this.run("taxes-collectall");
		assertTrue(out.contains("[broadcast] Collecting PlayerBalanceTax..."), out);
		assertTrue(this.run("balance alice").contains("alice: 1450.00"));
	}

	@Test
	void reloadRereadsTheConfigFiles() throws Exception {
		this.start(ALICE);
		// Both files change after load; only the reload command makes the plugin pick them up.
		this.write("config.yml", bundled("config.yml", "TaxFrequency: 1d", "TaxFrequency: 2h"));
		this.write("language.yml", bundled("language.yml", "Next in", "Due in"));
		assertTrue(this.run("taxes-reload").endsWith("[console] Taxes configs reloaded.\n"));
		assertTrue(this.run("as alice taxes-info PlayerBalanceTax").contains("Every 2 hours, paid into Server (deposit: Yes). Due in "));
	}

	@Test
	void tabCompletesTheTaxNames() throws Exception {
		this.start(ALICE);
		// Completion matches the start of the name ignoring case, and an empty last argument
		// offers every tax, under the tax-collect label too.
		assertEquals("[tab] [PlayerBalanceTax]\n", this.run("tab alice taxes-info pl"));
		assertEquals("[tab] [PlayerBalanceTax]\n", this.run("tab alice tax-collect "));
		assertEquals("[tab] []\n", this.run("tab alice taxes-infoall x"));
	}

	@Test
	void scheduledCollectionWaitsForTheStoredTimePlusTheFrequency() throws Exception {
		this.write("config.yml", bundled("config.yml", "TaxFrequency: 1d", "TaxFrequency: 10s"));
		this.lastTaxedTicksAgo(100);
		this.start(ALICE);
		// With 100 of the 200 ticks already gone, the collection falls due inside the window
		// checked: none after 70 ticks, one after 110.
		this.server.tick(70);
		assertFalse(this.server.out().contains("[broadcast]"));
		this.server.tick(40);
		assertTrue(this.server.out().contains("[broadcast] Collecting PlayerBalanceTax..."));
		assertTrue(this.run("balance alice").contains("alice: 1450.00"));
	}

	@Test
	void batchProcessingPausesAfterEachBatch() throws Exception {
		// Debug is turned on so each pause is logged as START DELAY; batches hold 2 players with a
		// 2-tick delay.
		this.write("config.yml", bundled("config.yml", "Debug: false", "Debug: true", "      Enabled: false\n      Size: 500\n      Delay: 20",
				"      Enabled: true\n      Size: 2\n      Delay: 2"));
		this.start("a: {Balance: 1}, b: {Balance: 1}, c: {Balance: 1}, d: {Balance: 1}, e: {Balance: 1}");
		String out = this.run("taxes-collect PlayerBalanceTax");
		// Five players in batches of two make batches of 2, 2 and 1, and two pauses means none
		// follows the last; the -1 split limit keeps a trailing piece, so the count is pieces
		// minus one.
		assertEquals(2, out.split("START DELAY", -1).length - 1, out);
	}

	@Test
	void olderFilesAreUpgraded() throws Exception {
		// The older config lacks BatchProcessing and WithdrawSource; the older language file has
		// flat message lists, a town message and a changed invalid-name text.
		this.write("config.yml", bundled("config.yml", "    BatchProcessing:\n      Enabled: false\n      Size: 500\n      Delay: 20\n    WithdrawSource: PLAYER\n", ""));
		this.write("language.yml", "Messages:\n  PlayerTaxCollected:\n  - '&6Taxes were collected from your balance.'\n"
				+ "  PlayerTownTaxCollected:\n  - town\n  PlayerInvalidTaxName:\n  - 'Not a tax'\n");
		this.start(ALICE);
		String config = this.read("config.yml");
		// The upgrade rewrites config.yml with a four-space indent and adds Enabled and the
		// missing keys under the tax.
		assertTrue(config.contains("    PlayerBalanceTax:\n        Enabled: true\n"), config);
		assertTrue(config.contains("        BatchProcessing:\n            Enabled: false\n            Size: 500\n            Delay: 20\n        WithdrawSource: PLAYER\n"), config);
		String language = this.read("language.yml");
		// The old default text is replaced by the new one under Enabled and Contents; the town
		// message is dropped, missing messages are added, and the custom PlayerInvalidTaxName text
		// is kept, as the next lines check.
		assertTrue(language.contains("    PlayerTaxCollected:\n        Enabled: true\n        Contents:\n        - '&5{TAX_NAME} &6taxes were collected from you.'\n"), language);
		assertFalse(language.contains("Town"), language);
		assertTrue(language.contains("BroadcastTaxCollectionStart"), language);
		assertEquals("[alice] Not a tax\n", this.run("as alice taxes-info Nope"));
		assertTrue(this.run("taxes-collect PlayerBalanceTax").contains("[alice] PlayerBalanceTax taxes were collected from you.\n[broadcast]"));
	}

	@Test
	void disableCancelsTheTasks() throws Exception {
		this.write("config.yml", bundled("config.yml", "TaxFrequency: 1d", "TaxFrequency: 10s"));
		this.lastTaxedTicksAgo(1000);
		this.start(ALICE);
		this.server.stop();
		assertTrue(this.server.out().contains("[Taxes] INFO: [Taxes] Disabled Version 1.0"));
		// After stop, no scheduled task fires within the next 5 ticks, though the tax was last
		// taxed 1000 ticks back with a 200-tick frequency.
		this.server.tick(5);
		assertFalse(this.server.out().contains("[broadcast]"));
	}

	@Test
	void debugShowsTheFinestLines() throws Exception {
		this.write("config.yml", bundled("config.yml", "Debug: false", "Debug: true"));
		// Debug true lets FINEST lines through during load.
		assertTrue(this.start(ALICE).contains("[Taxes] FINEST: Tax Enabled"));
	}
}
