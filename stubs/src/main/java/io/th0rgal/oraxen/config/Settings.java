// Stand-in for Oraxen's io.th0rgal.oraxen.config.Settings: not the real API, a plain stand-in for vzBackpack's stand-in server.
package io.th0rgal.oraxen.config;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum Settings {
    SEND_PACK("Pack.dispatch.send_pack"), SEND_PACK_DELAY("Pack.dispatch.delay"), PACK_URL("Pack.dispatch.url"), PACK_PROMPT("Pack.dispatch.prompt");

    private final String path;
}
