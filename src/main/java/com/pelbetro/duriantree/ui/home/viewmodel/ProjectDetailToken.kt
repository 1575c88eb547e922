/*
 * Gives Gson the ProjectDetail type through a TypeToken subclass.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.ProjectDetail

import com.google.gson.reflect.TypeToken

class ProjectDetailToken:TypeToken<ProjectDetail>()
