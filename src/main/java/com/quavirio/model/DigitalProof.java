/*
 * Serializable pair of a proof id and a proof string; either can be null when it is built by
 * MemberProfile.setOrderProofs.
 */
package com.quavirio.model;

import java.io.Serializable;

public final class DigitalProof implements Serializable {
	String proofId;
	String proof;

	public DigitalProof(String proofId, String proof) {
		this.proofId = proofId;
		this.proof = proof;
	}

	public final String getProofId() {
		return this.proofId;
	}

	public final String getProof() {
		return this.proof;
	}
}
