// Stand-in (stubs/) for the 1.5.2 server internals that Gibby calls: a packet or the connection it goes through.
package net.minecraft.server.v1_5_R3;

public abstract class Packet {}
