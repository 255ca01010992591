// Stand-in for Mojang's authlib GameProfile (host stand-in, see README).
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
	public UUID getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
