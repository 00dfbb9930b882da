package com.belvelor.imui.commons.models;

import java.io.Serializable;

import lombok.Data;

/**
 * Payload of a group game result event (type 81); type "1", "2" or "3" names the game.
 */
@Data
public class GameDetail implements Serializable {
    private String gameId;
    private String type;
}
