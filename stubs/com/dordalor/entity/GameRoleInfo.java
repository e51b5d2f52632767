// Stand-in for the framework's game role entity; the adapter reads none of its fields.
package com.dordalor.entity;

public class GameRoleInfo {
}
