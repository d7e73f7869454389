/*
 * Checks how a PlayerBalanceTax collection picks each player's bracket, amount and source. Each
 * test starts the server with players of set groups, balances and banks, and may first swap one
 * setting in the bundled config.yml. It then runs one collection from the console and reads back
 * every balance. The bundled brackets for everyone are Poor 0–100 at a fixed $0, Middle 100–10,000
 * at 2% and Rich above 10,000 at 5%. For vip they are Small up to 1,000 at 1% and Large above that
 * at a fixed $50. Takings go to the account Server.
 */
package com.pelvofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The rules by which a collection finds each player's group, bracket, amount and source. */
class CollectionRulesTest extends ServerTest {

	/**
	 * Runs one balance command per name, in order, and joins what each printed, so one
	 * assertEquals checks them all; the Server line shows the sum deposited.
	 */
	private String balances(final String... names) {
		StringBuilder out = new StringBuilder();
		for (String name : names) {
			out.append(this.run("balance " + name));
		}
		return out.toString();
	}

	@Test
	void theBracketThatHoldsTheBalanceIsTaxed() throws Exception {
		// The balances sit on bracket edges: a bracket holds its upper bound but not its lower
		// one, so 100 is in Poor, 10,000 in Middle, and 0 and -5 fit none.
		this.start("edge: {Group: default, Balance: 100}, above: {Group: default, Balance: 200}, top: {Group: default, Balance: 10000}, huge: {Group: default, Balance: 1000000}, zero: {Group: default, Balance: 0}, owing: {Group: default, Balance: -5}");
		String out = this.run("taxes-collect PlayerBalanceTax");
		// edge falls in Poor, whose fixed tax is $0, so the collection logs a zero amount and
		// moves on.
		assertTrue(out.contains("Tax amount is 0.0 for player edge - skipping"), out);
		assertTrue(out.contains("No tax bracket found for player zero with balance 0.0"), out);
		assertTrue(out.contains("No tax bracket found for player owing with balance -5.0"), out);
		// Traced: above pays 2% of 200 = 4, top pays 2% of 10,000 = 200, huge pays 5% of 1,000,000
		// = 50,000; Server gets 4 + 200 + 50,000 = 50,204.
		assertEquals("[balance] edge: 100.00, bank: no account\n[balance] above: 196.00, bank: no account\n"
				+ "[balance] top: 9800.00, bank: no account\n[balance] huge: 950000.00, bank: no account\n"
				+ "[balance] zero: 0.00, bank: no account\n[balance] owing: -5.00, bank: no account\n[balance] Server: 50204.00, bank: no account\n",
				this.balances("edge", "above", "top", "huge", "zero", "owing", "Server"));
	}

	@Test
	void aListedGroupWinsOverTheGroupForEveryone() throws Exception {
		this.start("small: {Group: vip, Balance: 500}, large: {Group: vip, Balance: 2000}, other: {Group: admin, Balance: 500}");
		this.run("taxes-collect PlayerBalanceTax");
		// small (vip, 500) pays Small's 1% = 5; large (vip, 2000) pays Large's fixed 50; other's
		// group admin is in no listed group, so the Everyone brackets apply: 2% of 500 = 10,
		// leaving 490.
		assertEquals("[balance] small: 495.00, bank: no account\n[balance] large: 1950.00, bank: no account\n"
				+ "[balance] other: 490.00, bank: no account\n",
				this.balances("small", "large", "other"));
	}

	@Test
	void bankSourceSkipsPlayersWithoutAnAccount() throws Exception {
		// With the source set to BANK, the bank balance both chooses the bracket and pays the tax.
		this.write("config.yml", bundled("config.yml", "WithdrawSource: PLAYER", "WithdrawSource: BANK"));
		this.start("banked: {Group: default, Balance: 1000, Bank: 200}, unbanked: {Group: default, Balance: 1000}, poor: {Group: default, Balance: 1000, Bank: 50}");
		String out = this.run("taxes-collect PlayerBalanceTax");
		assertTrue(out.contains("configured to withdraw from BANK but bank account is not available"), out);
		// banked's bank 200 is in Middle: 2% = 4 leaves 196, where 2% of the 1000 player balance
		// would be 20; unbanked is skipped; poor's bank 50 is in Poor at $0; Server gets 4.
		assertEquals("[balance] banked: 1000.00, bank: 196.00\n[balance] unbanked: 1000.00, bank: no account\n"
				+ "[balance] poor: 1000.00, bank: 50.00\n[balance] Server: 4.00, bank: no account\n",
				this.balances("banked", "unbanked", "poor", "Server"));
	}

	@Test
	void bankIfAvailableFallsBackToThePlayersBalance() throws Exception {
		// The source is written in lower case here and is still understood.
		this.write("config.yml", bundled("config.yml", "WithdrawSource: PLAYER", "WithdrawSource: bank_if_available"));
		this.start("banked: {Group: default, Balance: 1000, Bank: 200}, unbanked: {Group: default, Balance: 1000}");
		assertTrue(this.run("taxes-collect PlayerBalanceTax").contains("Bank account not found for player unbanked, falling back to player balance"));
		// banked pays 4 from its bank as before; unbanked falls back to its 1000 player balance,
		// 2% = 20 leaving 980; Server gets 4 + 20 = 24.
		assertEquals("[balance] banked: 1000.00, bank: 196.00\n[balance] unbanked: 980.00, bank: no account\n[balance] Server: 24.00, bank: no account\n",
				this.balances("banked", "unbanked", "Server"));
	}

	@Test
	void bypassPermissionAndTheDepositAccountPayNothing() throws Exception {
		// The player named server is the deposit account and isn't taxed: its 5000 would owe 100
		// in Middle, yet it only gains bob's 20; dave holds the bypass node, named with the tax in
		// lower case.
		this.start("dave: {Group: default, Balance: 1000, Permissions: [taxes.bypass.playerbalancetax]}, server: {Group: default, Balance: 5000}, bob: {Group: default, Balance: 1000}");
		String out = this.run("taxes-collect PlayerBalanceTax");
		assertTrue(out.contains("Player dave has bypass permission - skipping"), out);
		assertEquals("[balance] dave: 1000.00, bank: no account\n[balance] server: 5020.00, bank: no account\n[balance] bob: 980.00, bank: no account\n",
				this.balances("dave", "server", "bob"));
	}

	@Test
	void aFixedTaxLargerThanTheBalanceTakesNothing() throws Exception {
		// As the log shows, Poor's fixed $0 becomes $500; bob's 50 can't cover it, so nothing is
		// withdrawn and nothing reaches Server.
		this.write("config.yml", bundled("config.yml", "TaxAmount: 0", "TaxAmount: 500"));
		this.start("bob: {Group: default, Balance: 50}");
		assertTrue(this.run("taxes-collect PlayerBalanceTax").contains("Tax withdrawal failed for player bob - insufficient funds. Balance: 50.0, Tax: 500.0"));
		assertEquals("[balance] bob: 50.00, bank: no account\n[balance] Server: 0.00, bank: no account\n", this.balances("bob", "Server"));
	}
}
