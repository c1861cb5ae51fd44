package com.belnenor.cagueta

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.CboSearch
import unnamed.CpfTelSearch

class MainViewModel : ViewModel() {
    suspend fun performSearch(
        consultaTipo: String,
        query: String
    ): Pair<String, String> = withContext(Dispatchers.IO) {
        when (consultaTipo) {
            "Telefone" -> TelefoneSearch().search(query)
            "Funcionario" -> FuncSearch().search(query)
            "IP" -> IpSearch().search(query)
            "CBO" -> CboSearch().search(query)
            "CEP" -> CepSearch().search(query)
            "CPF" -> CpfSearch().search(query)
            "CNPJ" -> CnpjSearch().search(query)
            "CPF1" -> CpfSearch1().search(query)
            "CPF3" -> CpfSearch3().search(query)
            "Fixo" -> FixoSearch().search(query)
            "Nome" -> NomeSearch().search(query)
            "Email" -> EmailSearch().search(query)
            "Placa" -> PlacaSearch().search(query)
            "Score" -> ScoreSearch().search(query)
            "Parentes" -> ParentesSearch().search(query)
            "CPFTEL" -> CpfTelSearch().search(query)
            else -> Pair("", "Consulta não suportada")
        }
    }
}
