package com.belnenor.cagueta

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class Placa1Search {

    private val api = Retrofit.Builder()
        .baseUrl("https://api.vehicles.example/api/v1/")
        .client(createOkHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(Placa1ApiService::class.java)

    suspend fun search(plate: String, apiKey: String): Pair<String, String> {
        return try {
            val response = api.consultarPlaca(plate, apiKey)
            handleResponse(response)
        } catch (e: Exception) {
            e.printStackTrace()
            Pair("", "Erro: ${e.localizedMessage ?: "Erro desconhecido"}")
        }
    }

    private fun handleResponse(response: Response<Placa1Response>): Pair<String, String> {
        println("Status Code: ${response.code()}")
        println("Response Body: ${response.body()}")

        return if (response.isSuccessful) {
            val placa1Response = response.body()
            if (placa1Response != null && placa1Response.statusCode == 200) {
                Pair(formatResultadoAsPlaca(placa1Response.body), "")
            } else {
                Pair("", "Dados não encontrados ou erro na resposta")
            }
        } else {
            val errorBody = response.errorBody()?.string()
            println("Error Body: $errorBody")
            Pair("", "Erro: ${errorBody ?: "Erro desconhecido"}")
        }
    }

    private fun formatResultadoAsPlaca(body: Placa1Body): String {
        val infoBuilder = StringBuilder()

        infoBuilder.append("Placa: ${body.license_plate}\n")
        infoBuilder.append("Marca: ${body.brand}\n")
        infoBuilder.append("Número de Registro: ${body.registration_number}\n")
        infoBuilder.append("Ano de Fabricação: ${body.year_of_manufacture}\n")
        infoBuilder.append("Número do Chassi: ${body.chassis_number}\n")
        infoBuilder.append("Tipo de Combustível: ${body.fuel_type}\n")
        infoBuilder.append("Tipo de Veículo: ${body.vehicle_type}\n")
        infoBuilder.append("Especificações: ${body.specifications}\n")
        infoBuilder.append("Data de Inclusão: ${body.inclusion_date}\n")
        infoBuilder.append("Data da Licença: ${body.license_date}\n")
        infoBuilder.append("Data de Movimento: ${body.movement_date}\n")
        infoBuilder.append("Ano do Modelo: ${body.model_year}\n")
        infoBuilder.append("Proprietário: ${body.owner}\n")
        infoBuilder.append("Endereço: ${body.address}\n")
        infoBuilder.append("Número: ${body.number}\n")
        infoBuilder.append("Complemento: ${body.complement}\n")
        infoBuilder.append("Bairro: ${body.neighborhood}\n")
        infoBuilder.append("CEP: ${body.postal_code}\n")
        infoBuilder.append("CPF: ${body.cpf}\n")
        infoBuilder.append("Cidade: ${body.city}\n")
        infoBuilder.append("Estado: ${body.state}\n")
        infoBuilder.append("━━━━━━━━━━━━━━━━━━\n")

        return infoBuilder.toString()
    }

    private fun createOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(240, TimeUnit.SECONDS)
            .readTimeout(240, TimeUnit.SECONDS)
            .writeTimeout(240, TimeUnit.SECONDS)
            .build()
    }
}
