// Stand-in for the Meiqia chat SDK's MQMessage: one chat message.
package com.meiqia.core.bean;

public class MQMessage {
}
