/*
 * Drives the plugin into its failure answers: unknown or unloaded tax names, wrong argument
 * counts, player-only commands from the console, a tax naming a missing collection, an unknown
 * withdraw source, and a server without Vault.
 */
package com.pelvofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** What the plugin answers when a name, a command, a setting or Vault is wrong or missing. */
class ErrorPathsTest extends ServerTest {

	@Test
	void aTaxThatIsUnknownOrNotLoadedListsTheLoadedTaxes() throws Exception {
		this.start(ALICE);
		// Nope is no tax at all and NationTax is not loaded; both get the same answer, which lists
		// the one loaded tax.
		assertEquals("[alice] No such tax. Loaded taxes: [PlayerBalanceTax]\n", this.run("as alice taxes-infoall Nope"));
		assertEquals("[console] No such tax. Loaded taxes: [PlayerBalanceTax]\n", this.run("taxes-collect NationTax"));
	}

	@Test
	void aWrongArgumentCountShowsTheUsage() throws Exception {
		this.start(ALICE);
		// On a wrong argument count the executor returns false, so the host prints the command's
		// usage with the label filled in.
		assertEquals("[console] /taxes-collect <tax>\n", this.run("taxes-collect"));
		assertEquals("[alice] /tax-info <tax>\n", this.run("as alice tax-info PlayerBalanceTax more"));
	}

	@Test
	void theConsoleCannotRunPlayerCommands() throws Exception {
		this.start(ALICE);
		// Each player-only command is tried from the console; the command is passed as the
		// assertion's message to show which one failed.
		for (String command : new String[] {"taxes", "taxes-list", "taxes-listall", "taxes-info PlayerBalanceTax", "taxes-infoall PlayerBalanceTax"}) {
			assertEquals("[console] This command can only be run by a player.\n", this.run(command), command);
		}
	}

	@Test
	void aTaxWithAMissingCollectionIsNotLoaded() throws Exception {
		this.write("config.yml", bundled("config.yml", "TaxCollection: Default", "TaxCollection: Missing"));
		String out = this.start(ALICE);
		// The tax is dropped at load rather than the plugin failing, so the loaded list comes back
		// empty.
		assertTrue(out.contains("Invalid Collection 'Missing' specified for Tax 'PlayerBalanceTax'. PlayerBalanceTax tax will be disabled."), out);
		assertEquals("[alice] No such tax. Loaded taxes: []\n", this.run("as alice taxes-info PlayerBalanceTax"));
	}

	@Test
	void anUnknownWithdrawSourceTakesFromThePlayer() throws Exception {
		this.write("config.yml", bundled("config.yml", "WithdrawSource: PLAYER", "WithdrawSource: POCKET"));
		// POCKET is no source, so PLAYER is used: alice's 1500 is in VIP Large and pays $50,
		// leaving 1450.
		assertTrue(this.start(ALICE).contains("Invalid WithdrawSource 'POCKET' for tax 'PlayerBalanceTax'. Defaulting to PLAYER."));
		this.run("taxes-collect PlayerBalanceTax");
		assertTrue(this.run("balance alice").contains("alice: 1450.00"));
	}

	@Test
	void withoutVaultThePluginDisablesItself() throws Exception {
		// Without Vault the plugin, at its load 20 ticks after enabling, disables itself, and its
		// commands become unknown.
		this.boot(false, ALICE);
		this.server.tick(20);
		String out = this.server.out();
		assertTrue(out.contains("[Taxes] SEVERE: Vault plugin is not loaded.\n[Taxes] INFO: [Taxes] Disabled Version 1.0\n"), out);
		assertEquals("Unknown command: taxes-list\n", this.run("as alice taxes-list"));
	}
}
