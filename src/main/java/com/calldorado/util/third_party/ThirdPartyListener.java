package com.calldorado.util.third_party;

/** Handed to the host's cleaner with each cleaning run. */
public interface ThirdPartyListener {
}
